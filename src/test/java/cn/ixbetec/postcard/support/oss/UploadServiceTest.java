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
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.ixbetec.postcard.App;
import cn.ixbetec.postcard.support.oss.uploadservice.UploadNotificationConfig;
import cn.ixbetec.postcard.support.oss.uploadservice.UploadService;
import standin.OssRoutes;
import standin.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The background upload: started by its action, it puts only the files the store lacks. */
@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {

    static File file(String name, String text) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes("UTF-8"));
        }
        return f;
    }

    static List<Integer> upload(String id, TFUploadFile... files) {
        Context app = RuntimeEnvironment.getApplication();
        List<Integer> statuses = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (id.equals(intent.getStringExtra("id"))) statuses.add(intent.getIntExtra("status", 0));
            }
        }, new IntentFilter(UploadService.getStatusAction()), Context.RECEIVER_NOT_EXPORTED);
        Intent intent = new Intent(UploadService.getUploadAction()).setClass(app, UploadService.class)
                .putExtra("param_id", id).putExtra("param_name", "cards")
                .putExtra("param_notificationConfig", new UploadNotificationConfig("上传", "上传中", "已上传", "上传失败", android.R.drawable.stat_sys_upload, false, false, null))
                .putParcelableArrayListExtra("param_files", new ArrayList<>(java.util.Arrays.asList(files)));
        Robolectric.buildService(UploadService.class, intent).create().startCommand(0, 1);
        App.waitFor(() -> statuses.contains(2) || statuses.contains(3));
        return statuses;
    }

    static long puts(StandInServer server, String key) {
        return server.log().stream().filter(l -> l.startsWith("PUT //" + key + " ")).count();
    }

    @Test
    public void uploadsOnlyFilesNotYetStored() throws Exception {
        StandInServer server = App.server();
        TFUploadFile stored = new TFUploadFile(file("a.jpg", "front " + System.nanoTime()).getPath(), "image");
        TFUploadFile fresh = new TFUploadFile(file("b.jpg", "back " + System.nanoTime()).getPath(), "image");
        OssUploader.getInstance(RuntimeEnvironment.getApplication()).putObject(stored.getKey(), stored.getPath());

        List<Integer> statuses = upload("batch1", stored, fresh);
        assertEquals(2, (int) statuses.get(statuses.size() - 1));
        assertTrue(statuses.contains(1));
        assertEquals(1, puts(server, stored.getKey()));
        assertEquals(1, puts(server, fresh.getKey()));
        assertArrayEquals(java.nio.file.Files.readAllBytes(fresh.getFile().toPath()), OssRoutes.objects.get(OssUploader.BUCKET + "/" + fresh.getKey()).body);

        TFUploadFile missing = new TFUploadFile(file("c.jpg", "gone " + System.nanoTime()).getPath(), "image");
        missing.getFile().delete();
        assertEquals(Integer.valueOf(3), upload("batch2", missing).get(0));
    }
}
