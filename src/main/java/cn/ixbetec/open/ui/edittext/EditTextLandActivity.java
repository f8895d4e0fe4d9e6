/*
 * Adds nothing to EditTextActivity; open4result uses it for vertical pages.
 */
package cn.ixbetec.open.ui.edittext;

public class EditTextLandActivity extends EditTextActivity {

}
