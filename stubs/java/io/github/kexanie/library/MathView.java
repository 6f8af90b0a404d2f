// Stand-in for kexanie MathView (not served by the registries here): a WebView that shows the text it is
// given as an HTML page, remembering the text and the engine (KaTeX or MathJax) chosen for it; no
// typesetting script is bundled here, so the TeX source shows as written.
package io.github.kexanie.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MathView extends WebView {
    private String text;
    private int engine = Engine.KATEX;

    public static class Engine {
        public static final int KATEX = 0;
        public static final int MATHJAX = 1;
    }

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEngine(int engine) {
        this.engine = engine;
    }

    public void setText(String text) {
        this.text = text;
        loadDataWithBaseURL(null, "<html><body>" + text + "</body></html>", "text/html", "utf-8", null);
    }
}
