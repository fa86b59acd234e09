// Stand-in for the Qupai (duanqu) SDK's record page (plain camera stand-in): a viewfinder and a record button.
// Recording takes one camera frame: the page writes a short MP4 clip holding it and the frame as a JPEG cover
// into the app's cache, and answers RESULT_OK with the clip's path ("path") and the cover's ("thumbnail",
// a String[]). Back leaves without a result.
package com.duanqu.qupai.sdk.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class RecordActivity extends Activity {
    public static final String RESULT_PATH = "path";
    public static final String RESULT_THUMBNAIL = "thumbnail";
    /** Length of a recording, in milliseconds. */
    static final int CLIP_MILLIS = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout viewfinder = new FrameLayout(this);
        viewfinder.setBackgroundColor(Color.BLACK);
        TextView record = new TextView(this);
        record.setText("录制");
        record.setTextColor(Color.WHITE);
        record.setTextSize(18);
        record.setPadding(40, 24, 40, 24);
        record.setBackgroundColor(Color.RED);
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                record();
            }
        });
        viewfinder.addView(record, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(viewfinder);
    }

    private void record() {
        File dir = new File(getCacheDir(), "qupai");
        String name = "VID_" + System.currentTimeMillis();
        File video = new File(dir, name + ".mp4");
        File cover = new File(dir, name + ".jpg");
        try {
            Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.rgb(90, 140, 200));
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            write(cover, jpeg.toByteArray());
            write(video, mp4(CLIP_MILLIS, jpeg.toByteArray()));
        } catch (IOException e) {
            Toast.makeText(this, "录制失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent result = new Intent();
        result.putExtra(RESULT_PATH, video.getAbsolutePath());
        result.putExtra(RESULT_THUMBNAIL, new String[]{cover.getAbsolutePath()});
        setResult(RESULT_OK, result);
        finish();
    }

    private static void write(File file, byte[] bytes) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    /** An MP4 file: file type, movie header (time scale 1000, the length) and the frame as media data. */
    static byte[] mp4(int millis, byte[] frame) throws IOException {
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream mvhd = new DataOutputStream(header);
        mvhd.writeInt(0);                       // version 0, no flags
        mvhd.writeInt(0);                       // created
        mvhd.writeInt(0);                       // modified
        mvhd.writeInt(1000);                    // time scale: milliseconds
        mvhd.writeInt(millis);                  // length
        mvhd.writeInt(0x10000);                 // rate 1.0
        mvhd.writeShort(0x100);                 // volume 1.0
        mvhd.write(new byte[10]);
        for (int value : new int[]{0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000}) {
            mvhd.writeInt(value);               // unity matrix
        }
        mvhd.write(new byte[24]);
        mvhd.writeInt(1);                       // next track id
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        box(file, "ftyp", new byte[]{'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'});
        ByteArrayOutputStream moov = new ByteArrayOutputStream();
        box(moov, "mvhd", header.toByteArray());
        box(file, "moov", moov.toByteArray());
        box(file, "mdat", frame);
        return file.toByteArray();
    }

    private static void box(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        DataOutputStream data = new DataOutputStream(out);
        data.writeInt(8 + body.length);
        data.writeBytes(type);
        data.write(body);
    }
}
