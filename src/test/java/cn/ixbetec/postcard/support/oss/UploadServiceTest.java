/*
 * Checks that the upload service skips files already in the object store and fails a batch whose
 * file is gone. Test files get distinct content in the app cache, the service is started directly
 * with the extras it reads, and a receiver collects the status codes it broadcasts for one batch
 * id until a 2 or a 3 arrives. Counting PUT lines in the server log then shows which keys were
 * actually sent.
 */
package cn.ixbetec.postcard.support.oss;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.ixbetec.postcard.App;
import cn.ixbetec.postcard.support.oss.uploadservice.UploadNotificationConfig;
import cn.ixbetec.postcard.support.oss.uploadservice.UploadService;
import standin.OssRoutes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The background upload, started by its action: it puts only the files the store lacks. */
@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {

    static TFUploadFile file(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Appending nanoTime makes each file's bytes differ, so the stored body checked below can
        // be matched to this exact file.
        Files.write(f.toPath(), (name + System.nanoTime()).getBytes("UTF-8"));
        return new TFUploadFile(f.getPath(), "image");
    }

    /** The statuses the service broadcasts for the batch, up to completion or error. */
    static List<Integer> upload(String id, TFUploadFile... files) {
        Context app = RuntimeEnvironment.getApplication();
        List<Integer> statuses = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Filters by batch id, so statuses from another batch in the same run are not
                // mixed in; a missing status extra reads as 0.
                if (id.equals(intent.getStringExtra("id"))) statuses.add(intent.getIntExtra("status", 0));
            }
        }, new IntentFilter(UploadService.getStatusAction()), Context.RECEIVER_NOT_EXPORTED);
        Intent intent = new Intent(UploadService.getUploadAction()).setClass(app, UploadService.class).putExtra("param_id", id)
                .putExtra("param_notificationConfig", new UploadNotificationConfig("上传", "上传中", "已上传", "上传失败", 0, false, false, null))
                .putParcelableArrayListExtra("param_files", new ArrayList<>(Arrays.asList(files)));
        // Only create and one start command are driven here; the upload work continues off the
        // main thread, which is why the test waits below.
        Robolectric.buildService(UploadService.class, intent).create().startCommand(0, 1);
        // Stops at 2 or 3, which this test treats as completion and error; the returned list also
        // keeps any earlier statuses, such as the 1 that comes first in the successful batch.
        App.waitFor(() -> statuses.contains(2) || statuses.contains(3));
        return statuses;
    }

    static long puts(String key) {
        // The double slash and the trailing space make the match exact, so a key that is a prefix
        // of another key is not counted.
        return App.server().log().stream().filter(l -> l.startsWith("PUT //" + key + " ")).count();
    }

    @Test
    public void uploadsOnlyFilesNotYetStored() throws Exception {
        App.server();
        TFUploadFile stored = file("a.jpg"), fresh = file("b.jpg"), missing = file("c.jpg");
        // a.jpg is stored beforehand, so its single counted PUT is this one and the service must
        // not send it again; the expected status list is then 1 followed by 2.
        OssUploader.getInstance(RuntimeEnvironment.getApplication()).putObject(stored.getKey(), stored.getPath());

        assertEquals(Arrays.asList(1, 2), upload("batch1", stored, fresh));
        assertEquals(1, puts(stored.getKey()));
        assertEquals(1, puts(fresh.getKey()));
        assertArrayEquals(Files.readAllBytes(fresh.getFile().toPath()), OssRoutes.objects.get(OssUploader.BUCKET + "/" + fresh.getKey()).body);

        missing.getFile().delete();
        // With its file deleted the batch reports only 3, with no progress status before it.
        assertEquals(Arrays.asList(3), upload("batch2", missing));
    }
}
