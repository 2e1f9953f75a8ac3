// Stand-in for the support library's android.support.v7.view.ContextThemeWrapper, which
// JiaoZiVideoPlayer 7.0.5 (JZUtils) tests contexts against on the same paths as AppCompatActivity;
// this only lets the class resolve (AndroidX's ContextThemeWrapper does the work).
package android.support.v7.view;

public class ContextThemeWrapper extends androidx.appcompat.view.ContextThemeWrapper {
}
