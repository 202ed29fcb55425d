package com.calveria.testing;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A WebView's page finishes loading as on a phone, after the call that loads it: its chrome client sees the page's
 * title and progress 100, and its client the finished page. A page on this machine (the server stand-in) or in the
 * app's assets is read then, a posted page with its data, so that its text can be read and its links and form buttons
 * pressed (no script runs): a link goes to the WebView's client first, as a tap does, and so does the address a form's
 * answer sends the browser on to.
 */
@Implements(WebView.class)
public class LoadingWebView extends ShadowWebView {
    private static final Pattern TAG = Pattern.compile("<a\\s[^>]*href=\"([^\"]*)\"[^>]*>(.*?)</a>|<button[^>]*>(.*?)</button>"
            + "|<script.*?</script>|<!--.*?-->|<(/?)(\\w+)[^>]*>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    private static final String ASSETS = "file:///android_asset/";
    private static final Pattern BLOCK = Pattern.compile("p|h\\d|div|li|title|form|br|tr", Pattern.CASE_INSENSITIVE);

    @RealObject
    private WebView web;
    private String url;
    private byte[] posted;
    private String page;

    @Override
    @Implementation
    protected void loadUrl(String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
        load(url, null);
    }

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        super.loadUrl(url, null);
        load(url, postData);
    }

    private void load(String url, byte[] postData) {
        this.url = url;
        posted = postData;
        page = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            Matcher title = TITLE.matcher(pageOrEmpty());
            if (getWebChromeClient() != null) {
                if (title.find()) {
                    getWebChromeClient().onReceivedTitle(web, text(title.group(1)).trim());
                }
                getWebChromeClient().onProgressChanged(web, 100);
            }
            if (getWebViewClient() != null) {
                getWebViewClient().onPageFinished(web, url);
            }
        });
    }

    /**
     * The page's text, a line per block; a link shows as "TEXT -> ADDRESS", a form button as "[TEXT]". A page from the
     * app's assets begins with its address, which its script (not run) would read.
     */
    public List<String> lines() throws IOException {
        List<String> lines = new ArrayList<>();
        if (url != null && url.startsWith(ASSETS)) {
            lines.add("(page " + url + ")");
        }
        StringBuilder line = new StringBuilder();
        String html = page();
        Matcher m = TAG.matcher(html);
        int at = 0;
        while (true) {
            boolean found = m.find();
            line.append(text(html.substring(at, found ? m.start() : html.length())));
            if (!found) {
                break;
            }
            at = m.end();
            if (m.group(1) != null) {
                line.append(text(m.group(2))).append(" -> ").append(text(m.group(1)));
            } else if (m.group(3) != null) {
                line.append('[').append(text(m.group(3))).append(']');
            } else if (m.group(5) != null && BLOCK.matcher(m.group(5)).matches() && !line.toString().isBlank()) {
                lines.add(line.toString().trim());
                line.setLength(0);
            }
        }
        if (!line.toString().isBlank()) {
            lines.add(line.toString().trim());
        }
        return lines;
    }

    /**
     * Presses the page's link or form button showing text, as a tap does: a link's address goes to the client, which
     * may take it, else it is loaded; a form is posted, and the address its answer sends the browser on to goes the
     * same way (any other answer is the page shown). False when the page shows no such link or button.
     */
    public boolean press(String text) throws IOException {
        Matcher m = TAG.matcher(page());
        String form = null;
        while (m.find()) {
            if (m.group(1) != null && text.equals(text(m.group(2)))) {
                go(resolve(text(m.group(1))));
                return true;
            }
            if (m.group(3) != null && text.equals(text(m.group(3))) && form != null) {
                String target = resolve(form);
                HttpURLConnection c = open(target, new byte[0]);
                String next = c.getResponseCode() / 100 == 3 ? c.getHeaderField("Location") : null;
                String answer = read(c);
                if (next != null) {
                    go(resolve(next));
                } else {
                    postUrl(target, new byte[0]);
                    page = answer;
                }
                return true;
            }
            if ("form".equalsIgnoreCase(m.group(5))) {
                Matcher action = Pattern.compile("action=\"([^\"]*)\"").matcher(m.group());
                form = "/".equals(m.group(4)) ? null : action.find() ? text(action.group(1)) : "";
            }
        }
        return false;
    }

    private void go(String address) {
        if (getWebViewClient() == null || !getWebViewClient().shouldOverrideUrlLoading(web, address)) {
            web.loadUrl(address);
        }
    }

    /** An address as the page names it, made whole (custom schemes such as booking:// are whole already). */
    private String resolve(String address) {
        if (address.isEmpty()) {
            return url;
        }
        return url == null || address.matches("[a-zA-Z][\\w+.-]*:.*") ? address : URI.create(url).resolve(address).toString();
    }

    private String page() throws IOException {
        if (page == null && url != null && url.startsWith(ASSETS)) {
            try (InputStream in = web.getContext().getAssets().open(url.substring(ASSETS.length()).replaceAll("[?#].*", ""))) {
                page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        if (page == null) {
            page = url != null && url.matches("https?://(127\\.0\\.0\\.1|localhost)[:/].*") ? read(open(url, posted)) : "";
        }
        return page;
    }

    /** The page, or nothing when it can't be read (its title is then not known). */
    private String pageOrEmpty() {
        try {
            return page();
        } catch (IOException e) {
            return "";
        }
    }

    private static HttpURLConnection open(String address, byte[] body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
        c.setInstanceFollowRedirects(false);
        if (body != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        return c;
    }

    /** The answer's text; an answer that is not text (a picture) is one line: its type and size. */
    private static String read(HttpURLConnection c) throws IOException {
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            byte[] body = in == null ? new byte[0] : in.readAllBytes();
            String type = c.getContentType();
            return type == null || type.matches("(?i)text/.*|.*(json|xml|javascript).*") ? new String(body, StandardCharsets.UTF_8)
                    : "(" + type + ", " + body.length + " bytes)";
        }
    }

    private static String text(String html) {
        return html.replaceAll("<[^>]*>", "").replaceAll("\\s+", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&amp;", "&");
    }
}
