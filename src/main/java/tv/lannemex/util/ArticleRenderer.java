package tv.lannemex.util;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class ArticleRenderer {
    private b.c.a.g template;
    private String content;

    /**
     * template.html is read once per renderer; a missing or unreadable asset fails construction
     * with a RuntimeException.
     */
    public ArticleRenderer(String content, Context context){
        this.content = content;

        try {
            String templateContent = AppUtils.readAsset("template.html", context);
            template = b.c.a.d_2.a().a(false).a(templateContent);
        } catch (IOException ex) {
            Log.e("HTML", "Error reading template :(");
            throw new RuntimeException("Can't read template");
        }
    }

    private String wrapImagesWithCaptions(String html) {
        Element doc = Jsoup.a(html);
        for(Element img : doc.g("img")) {
            String caption = img.b("alt");
            Element imgCopy = img.clone();
            img.l().j("div").f(imgCopy);

            Element captionDiv = img.l().f("div");
            captionDiv.a_6("class", "caption");
            captionDiv.i(caption);

            img.n();
        }
        return doc.toString();
    }

    private String applyTemplate(String html){
        Map<String, String> content = new HashMap<String, String>();
        // The article HTML reaches the template under the key "text".
        content.put("text", html);
        return  template.a(content);
    }

    public String render(){
        // The template is applied first, so the image pass also covers any img tags that
        // template.html itself contains.
        return wrapImagesWithCaptions(applyTemplate(content));
    }
}
