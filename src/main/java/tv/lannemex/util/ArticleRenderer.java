/*
 * Turns article HTML into a page: the constructor compiles the template.html asset as a Mustache
 * template with escaping off, so render inserts the content raw under "text", then rebuilds every
 * img with its alt text as a caption. An unreadable template fails construction with a
 * RuntimeException.
 */
package tv.lannemex.util;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class ArticleRenderer {
    private com.samskivert.mustache.Template template;
    private String content;

    public ArticleRenderer(String content, Context context){
        this.content = content;

        try {
            String templateContent = AppUtils.readAsset("template.html", context);
            template = com.samskivert.mustache.Mustache.compiler().escapeHTML(false).compile(templateContent);
        } catch (IOException ex) {
            Log.e("HTML", "Error reading template :(");
            throw new RuntimeException("Can't read template");
        }
    }

    /**
     * Each image moves into a new div at the end of its parent, followed by a caption div; the
     * original is removed, so images shift after sibling content.
     */
    private String wrapImagesWithCaptions(String html) {
        Element doc = Jsoup.parse(html);
        for(Element img : doc.select("img")) {
            String caption = img.attr("alt");
            Element imgCopy = img.clone();
            img.parent().appendElement("div").appendChild(imgCopy);

            Element captionDiv = img.parent().appendElement("div");
            captionDiv.attr("class", "caption");
            captionDiv.text(caption);

            img.remove();
        }
        return doc.toString();
    }

    private String applyTemplate(String html){
        Map<String, String> values = new HashMap<String, String>();
        values.put("text", html);
        return  template.execute(values);
    }

    public String render(){
        return wrapImagesWithCaptions(applyTemplate(content));
    }
}
