package cn.ixbetec.postcard.ui.usercenter;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import cn.ixbetec.postcard.App;
import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.api.entity.UserObj;
import cn.ixbetec.postcard.support.UserPrefs;
import standin.UserRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The address book: list, add through the region picker, edit, delete, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    private final String uid = "c" + System.nanoTime();

    static RecyclerView list(Activity a, int id) {
        return (RecyclerView) a.findViewById(id);
    }

    static void tapRow(Activity a, int listId, String text) {
        RecyclerView rv = list(a, listId);
        App.waitFor(() -> {
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (((TextView) rv.getChildAt(i)).getText().toString().equals(text)) return true;
            }
            return false;
        });
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView row = (TextView) rv.getChildAt(i);
            if (row.getText().toString().equals(text)) {
                row.performClick();
                App.idle();
                return;
            }
        }
    }

    /** Picks a region in the picker opened from the form and hands its result back. */
    static void pick(Activity form, String... path) {
        form.findViewById(R.id.tv_city).performClick();
        Activity picker = App.next(form);
        for (String name : path) tapRow(picker, R.id.recyclerView, name);
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    static void fill(Activity form, String name, String phone, String address, boolean isDefault) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.et_detail_address)).setText(address);
        ((CheckBox) form.findViewById(R.id.checkbox)).setChecked(isDefault);
        form.findViewById(R.id.btn_complete).performClick();
        App.waitFor(form::isFinishing);
    }

    List<Map<String, String>> stored() {
        return UserRoutes.contactsOf(uid);
    }

    @Test
    public void addEditAndDeleteContacts() {
        App.server();
        UserPrefs.saveUser(new Gson().fromJson("{\"userId\":\"" + uid + "\",\"nickName\":\"小明\"}", UserObj.class));
        Activity contacts = UserCenterTest.open(R.id.tv_contacts);
        RecyclerView rows = list(contacts, R.id.recycler);

        contacts.findViewById(R.id.tv_addContact).performClick();
        Activity form = App.next(contacts);
        // walk down and back up, then a province without cities
        form.findViewById(R.id.tv_city).performClick();
        Activity picker = App.next(form);
        tapRow(picker, R.id.recyclerView, "广东省");
        assertEquals(2, list(picker, R.id.recyclerView).getAdapter().getItemCount());
        picker.onBackPressed();
        App.idle();
        assertEquals(4, list(picker, R.id.recyclerView).getAdapter().getItemCount());
        tapRow(picker, R.id.recyclerView, "香港特别行政区");
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("香港特别行政区", ((TextView) form.findViewById(R.id.tv_city)).getText().toString());
        // a second visit lists each province once
        pick(form, "广东省", "广州市", "天河区");
        assertEquals("广东省广州市天河区", ((TextView) form.findViewById(R.id.tv_city)).getText().toString());
        fill(form, "张三", "13800000001", "体育西路1号", true);

        contacts.findViewById(R.id.tv_addContact).performClick();
        Activity second = App.next(contacts);
        pick(second, "北京市", "北京市", "东城区");
        fill(second, "李四", "13800000002", "长安街2号", true);
        assertEquals("one default address", 1, stored().stream().filter(c -> "1".equals(c.get("defaultAddress"))).count());
        assertEquals("李四", stored().stream().filter(c -> "1".equals(c.get("defaultAddress"))).findFirst().get().get("contacts"));

        InstrumentationRegistry.getInstrumentation().callActivityOnResume(contacts);
        App.waitFor(() -> rows.getChildCount() == 2);
        rows.getChildAt(0).findViewById(R.id.tv_edit).performClick();
        Activity edit = App.next(contacts);
        assertEquals("张三", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        fill(edit, "张三丰", "13800000001", "体育西路1号", false);
        assertEquals("张三丰", stored().get(0).get("contacts"));
        assertEquals("天河区", stored().get(0).get("area"));

        InstrumentationRegistry.getInstrumentation().callActivityOnResume(contacts);
        App.waitFor(() -> "张三丰".equals(((TextView) rows.getChildAt(0).findViewById(R.id.tv_userName)).getText().toString()));
        rows.getChildAt(1).findViewById(R.id.tv_delete).performClick();
        App.idle();
        DialogFragment confirm = (DialogFragment) ((FragmentActivity) contacts).getSupportFragmentManager().findFragmentByTag("");
        confirm.getDialog().findViewById(R.id.dialog_positive_button).performClick();
        App.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(1, stored().size());
        assertEquals("张三丰", stored().get(0).get("contacts"));
    }
}
