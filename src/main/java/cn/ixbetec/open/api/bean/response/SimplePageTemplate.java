/*
 * A layout template: an id, a name, a cover image string and a single_template int flag.
 */
package cn.ixbetec.open.api.bean.response;

/**
 * 版式模板: one page's or a whole spread's layout
 */
public class SimplePageTemplate {

    int template_id;
    String template_name;
    String template_cover;
    int single_template;

    public int getTemplateId() {
        return template_id;
    }

    public String getTemplateName() {
        return template_name;
    }

    public String getTemplateCover() {
        return template_cover;
    }

    /**
     * Only the value 1 counts as single; 0 and every other number give false.
     */
    public boolean single() {
        return single_template == 1;
    }
}
