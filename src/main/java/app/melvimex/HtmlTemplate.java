/*
 * Wraps HTML body content into a full page with a viewport meta tag and inline CSS for word
 * wrapping and margins. Margins are three CSS pixels scaled by screen density, e.g. density 2.0
 * gives "6.0px". A single lazily created instance is shared; creation is not synchronized.
 */
package app.melvimex;

import com.batch.clean.jisu.MainApplication;

public class HtmlTemplate {

    public static HtmlTemplate instance;
    public float density;
    public String cssBase, customCss, sideMargin, topMargin, extraCss;

    public HtmlTemplate() {
        this.density = MainApplication.getInstance().getResources().getDisplayMetrics().density;
        this.topMargin = 3 * density + "px";
        this.sideMargin = 3 * density + "px";
        // Shorthand order is top, right, bottom, left, so top and right use topMargin and bottom
        // and left use sideMargin; both values are equal.
        this.cssBase = "body { word-wrap: break-word;white-space: pre-line;margin: " + topMargin + " " + topMargin + " " + sideMargin + " " + sideMargin + "; ";
        this.customCss = "";
    }

    public static HtmlTemplate getInstance() {
        if (instance == null) instance = new HtmlTemplate();
        return instance;
    }

    public String buildPage(String title, String contents) {
        return "<html>" +
                "<head>" +
                "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\" />" +
                "</head>" +
                "<title>" + title + "</title>" +
                "<style>" + getCss() + "</style>" +
                "<body>" + contents + "</body>" +
                "</html>";
    }

    public String getCss() {
        // extraCss is reset on every call, so the CSS is cssBase followed by customCss.
        this.extraCss = "";
        return this.cssBase + extraCss + this.customCss;
    }


}
