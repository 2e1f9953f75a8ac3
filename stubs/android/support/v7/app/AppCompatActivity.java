// Stand-in for the support library's android.support.v7.app.AppCompatActivity, which
// JiaoZiVideoPlayer 7.0.5 (JZUtils) tests contexts against when it turns or reaches the screen
// (fullscreen, back from fullscreen, touch gestures). The app's activities are AndroidX ones, so
// the test fails and JZUtils falls back to the Activity it finds; this only lets the class resolve.
package android.support.v7.app;

public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {
}
