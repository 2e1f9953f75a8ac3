/*
 * Lets the user keep the picked bitmap whole or cut it to its largest centred square. The choice
 * goes back only through KUploadPostActivtiy's static bitmap field, together with RESULT_OK.
 */
package elnobex.statusvideos.statusdownloader.sdownloader

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.sdownloader.uploaddata.KUploadPostActivtiy

/**
 * Crop step of an image post: shows the picked KUploadPostActivtiy.imagebitmap whole or cut to a
 * centred square, and Done hands the shown picture back in KUploadPostActivtiy.bitmap.
 */
class CropActivity : AppCompatActivity() {
    /**
     * Holds the picture that Done hands back. Each button switches it and redraws.
     */
    private lateinit var shown: Bitmap

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crop)
        val original = KUploadPostActivtiy.imagebitmap
        val imgCrop = findViewById<ImageView>(R.id.imgCrop)
        shown = original
        imgCrop.setImageBitmap(shown)
        findViewById<TextView>(R.id.btnOriginal).setOnClickListener {
            shown = original
            imgCrop.setImageBitmap(shown)
        }
        findViewById<TextView>(R.id.btnSquare).setOnClickListener {
            val side = Math.min(original.width, original.height)
            // Always cut from the original, so pressing twice does not shrink it further. For
            // 1200x800: side is 800, x offset (1200-800)/2 = 200, y offset 0, which gives an
            // 800x800 square starting at column 200.
            shown = Bitmap.createBitmap(original, (original.width - side) / 2, (original.height - side) / 2, side, side)
            imgCrop.setImageBitmap(shown)
        }
        findViewById<TextView>(R.id.btnDone).setOnClickListener {
            KUploadPostActivtiy.bitmap = shown
            // No result Intent is attached. Leaving with Back keeps Android's default cancelled
            // result and leaves bitmap as it was.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
