/*
 * Shows and edits the user's profile: avatar, nickname, sex, phone and a signature capped at 60
 * bytes. On create, ApiClient.getUserInfo fills the views and the fields originalPhone, phone and
 * photoUrl. A new avatar from the gallery (request 1) or the camera (request 2) is shown at once
 * and uploaded, and the returned Location replaces photoUrl. A phone change returns from
 * ChangePhoneNumberActivity (request 4) into phone and captcha. Save calls updatePhone only when
 * phone differs from originalPhone, then calls updateUser with photoUrl and the edited fields, and
 * closes with RESULT_OK when updateUser succeeds.
 */
package com.fenmedex.app.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chaoshensu.user.R;
import com.fenmedex.app.application.BaseActivity;
import com.fenmedex.app.api.ApiClient;
import com.fenmedex.app.api.StringUtils;
import com.fenmedex.app.api.UiUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 用户个人资料页面
 */
public class UserInfoActivity extends BaseActivity {

    /**
     * These view fields are filled by ButterKnife.bind(this) in onCreate and stay null until that
     * call; the binding's unbind sets them back to null.
     */
    @BindView(R.id.editTag)
    EditText mEditTag;
    @BindView(R.id.editName)
    EditText mEditName;
    @BindView(R.id.imageEditName)
    ImageView mImageEditName;
    @BindView(R.id.textSex)
    TextView mTextSex;
    @BindView(R.id.imageView)
    CircleImageView mImageView;
    @BindView(R.id.textPhone)
    TextView mTextPhone;

    /**
     * Save compares phone with originalPhone to decide whether to send updatePhone. captcha is set
     * only by the request-4 result, so it stays null until a phone change comes back.
     */
    private String originalPhone = "", phone = "", captcha;
    /**
     * The camera writes its output to this file. takePhoto sets it before the camera starts, and
     * the request-2 result reads it back, which is why onSaveInstanceState keeps it.
     */
    private File photoFile;
    /**
     * This is the avatar URL that save sends. It starts as the server's value and is replaced by
     * the Location of a successful upload; a failed upload leaves the previous value.
     */
    private String photoUrl = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // The bind call must follow setContentView so the ids resolve, and it must precede
        // initTextWatcher and loadUserInfo, which use the bound fields.
        ButterKnife.bind(this);
        // The camera's photo path outlives the screen, which the system may make again while the
        // camera is in front.
        if (savedInstanceState != null) {
            photoFile = (File) savedInstanceState.getSerializable("photoFile");
        }
        // Because the watcher is attached before loadUserInfo sets the text, a signature loaded
        // from the server also passes through the 60-byte limit.
        initTextWatcher();
        initData();
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // File is Serializable; a null photoFile, saved before any photo is taken, is restored as
        // null.
        outState.putSerializable("photoFile", photoFile);
    }

    private void initTextWatcher() {
        // 监听个性签名长度
        mEditTag.addTextChangedListener(introduceLengthWatcher);
    }

    private void initData() {
        loadUserInfo();
    }

    /**
     * 加载本用户信息
     */
    private void loadUserInfo() {
        // Both phone fields start out equal, so save skips updatePhone unless a request-4 result
        // changes phone.
        ApiClient.getUserInfo().subscribe(jsonObject -> {
            JSONObject data = jsonObject.optJSONObject("data");
            photoUrl = data.optString("photo");
            if (!TextUtils.isEmpty(photoUrl)) {
                // With memory caching skipped and disk caching set to NONE, Glide fetches the
                // avatar from the URL on every load instead of from its caches.
                Glide.with(this).load(photoUrl).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(mImageView);
            }
            originalPhone = data.optString("phone");
            phone = data.optString("phone");
            String nickName = data.optString("nickname");
            // A missing sex key gives optInt's default of 0, which shows as female.
            int intSex = data.optInt("sex");
            // 1为男，其他为女
            String sex = intSex == 1 ? "男" : "女";
            String introduce = data.optString("introduce");
            mTextPhone.setText(originalPhone);
            mEditName.setText(nickName);
            mTextSex.setText(sex);
            mEditTag.setText(introduce);
        }, throwable -> {
            Toast.makeText(this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        });
    }

    private void initView() {

    }

    /**
     * 从相册中获取图片
     */
    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Request code 1 sends the result to the onActivityResult branch that turns the picked URI
        // into a file path.
        startActivityForResult(intent, 1);
    }

    /**
     * 照相获取图片
     */
    private void takePhoto() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The folder is DCIM/Camera under the external storage root, and mkdirs creates it
            // when it is absent.
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DCIM + "/Camera/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The name is "IMG_" plus the time as yyyyMMdd_HHmmss plus ".jpg". onActivityResult
            // later reads photoFile to find the picture.
            photoFile = new File(dir.getAbsolutePath() + "/" + createPhotoFileName()); //new一个文件对象用来存放照片
            Uri uri = Uri.fromFile(photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri); //设置相机拍照后照片保存路径
            // If building the intent or starting the camera throws, for example because no app
            // handles the capture intent, the catch below shows a toast and nothing starts.
            startActivityForResult(intent, 2); //启动照相
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "打开相机失败", Toast.LENGTH_LONG).show();
        }
    }

    private String createPhotoFileName() {
        String fileName = "";
        // The name only changes once per second, so two calls within the same second produce the
        // same name.
        Date date = new Date(System.currentTimeMillis()); //获取当前时间
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        fileName = "IMG_" + dateFormat.format(date) + ".jpg";
        return fileName;
    }

    private void uploadPhoto(File file) {
        // A dialog that cannot be cancelled blocks the screen during the upload and is dismissed
        // on both success and failure. The new photoUrl reaches the profile only when save runs.
        final View updateView = View.inflate(UserInfoActivity.this, R.layout.view_dialog_update, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(UserInfoActivity.this);
        builder.setView(updateView);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.show();
        ApiClient.uploadFile(file, null).subscribe(jsonObject -> {
            JSONObject post = jsonObject.optJSONObject("PostResponse");
            photoUrl = post.optString("Location");
            dialog.dismiss();
        }, throwable -> {
            dialog.dismiss();
            Toast.makeText(UserInfoActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        });
    }

    @OnClick(R.id.layoutChangePhone)
    public void onLayoutChangePhoneClicked() {
        Intent intent = new Intent();
        intent.setClass(this, ChangePhoneNumberActivity.class);
        // Request code 4 returns the new phone and a captcha, which onActivityResult stores for
        // save.
        startActivityForResult(intent, 4);
    }

    @OnClick(R.id.imageEditName)
    public void onImageEditNameClicked() {
        // The name field stays disabled until the pencil icon is tapped. Once tapped, the icon is
        // hidden, so editing stays enabled for the rest of this screen. The cursor is placed at
        // the trimmed length.
        mEditName.setEnabled(true);
        mEditName.requestFocus();
        mEditName.setSelection(mEditName.getText().toString().trim().length());
        mImageEditName.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.layoutSex)
    public void onLayoutSexClicked() {
        View sexView = View.inflate(UserInfoActivity.this, R.layout.view_popupwindow_select_sex, null);
        final NumberPicker picker = sexView.findViewById(R.id.numberPicker);
        TextView cancel = sexView.findViewById(R.id.textCancel);
        TextView ok = sexView.findViewById(R.id.textOk);
        // numberPicker 设置样式
        picker.setMinValue(0);
        picker.setMaxValue(1);
        // Picker value 1 means male and 0 means female, the same mapping save uses. For example, a
        // label of "男" starts the picker at 1.
        int currentValue = "男".equals(mTextSex.getText().toString().trim()) ? 1 : 0;
        picker.setValue(currentValue);
        picker.setFormatter(value -> value % 2 == 1 ? "男" : "女");
        // Blocking descendant focus stops the picker's inner text field from taking focus and
        // opening the keyboard.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        UiUtils.removeInputFilter(picker);
        UiUtils.setDividerHeight(picker, 1);
        // 设置分割线的颜色
        UiUtils.setDividerColor(picker, Color.rgb(154, 154, 154));

        // 创建弹出选择框
        PopupWindow popupWindow = new PopupWindow(sexView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.BottomSheetAnimation);
        // A background drawable together with focusable=true lets a tap outside the popup or the
        // back key dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.showAtLocation(mEditTag, Gravity.BOTTOM, 0, 0);
        // The screen is dimmed to half alpha while the popup is open. The dismiss listener below
        // restores full alpha however the popup closes, including taps outside it.
        UiUtils.setWindowAlpha(UserInfoActivity.this, 0.5f);
        popupWindow.setOnDismissListener(() -> {
            UiUtils.setWindowAlpha(UserInfoActivity.this, 1.0f);
        });

        // textCancel的点击事件
        cancel.setOnClickListener(v -> {
            popupWindow.dismiss();
            UiUtils.setWindowAlpha(UserInfoActivity.this, 1.0f);
        });
        // textOk的点击事件
        ok.setOnClickListener(v -> {
            int pickerValue = picker.getValue();
            // Only the label changes here; save later turns the label back into 1 or 0 before it
            // goes to the server.
            mTextSex.setText(pickerValue % 2 == 1 ? "男" : "女");

            popupWindow.dismiss();
            UiUtils.setWindowAlpha(UserInfoActivity.this, 1.0f);
        });
    }

    @OnClick(R.id.layoutPortrait)
    public void onLayoutPortraitClicked() {
        // 选择更改头像方式的popupWindow
        View selectView = View.inflate(UserInfoActivity.this, R.layout.view_popupwindow_select_change_portrait_way, null);
        // This popup offers camera, gallery or cancel for the avatar, dims the screen in the same
        // way, and relies on its dismiss listener to restore alpha.
        TextView camera = selectView.findViewById(R.id.textCamera);
        TextView photo = selectView.findViewById(R.id.textPhoto);
        TextView cancel = selectView.findViewById(R.id.textCancel);

        // 创建弹出选择框
        final PopupWindow popupWindow = new PopupWindow(selectView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.BottomSheetAnimation);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.showAtLocation(mEditTag, Gravity.BOTTOM, 0, 0);
        UiUtils.setWindowAlpha(UserInfoActivity.this, 0.5f);

        // textCancel的点击事件
        cancel.setOnClickListener(v -> {
            // Cancel only dismisses the popup; the dismiss listener restores the window alpha.
            popupWindow.dismiss();
        });

        // textPhoto的点击事件
        photo.setOnClickListener(v -> {
            popupWindow.dismiss();
            UiUtils.setWindowAlpha(UserInfoActivity.this, 1.0f);
            pickImageFromGallery();
        });
        // textCamera的点击事件
        camera.setOnClickListener(v -> {
            popupWindow.dismiss();
            UiUtils.setWindowAlpha(UserInfoActivity.this, 1.0f);
            // 开启照相
            takePhoto();
        });

        // 弹出框消失即将窗口透明度变为原来的
        popupWindow.setOnDismissListener(() -> {
            UiUtils.setWindowAlpha(UserInfoActivity.this, 1.0f);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result from any request changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            // The picked URI is resolved to a file path through the MediaStore DATA column of the
            // first row, because both Glide and uploadPhoto here are given a path.
            Uri uri = data.getData();
            if (uri != null) {
                String[] projection = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
                String imagePath = null;
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        imagePath = cursor.getString(cursor.getColumnIndex(projection[0]));
                    }
                    cursor.close();
                }
                // No path (no cursor, no row or no DATA value) leaves the avatar as it is.
                if (imagePath != null) {
                    Glide.with(this).load(imagePath).into(mImageView);
                    uploadPhoto(new File(imagePath));
                }
            }
        } else if (requestCode == 2) {
            // The image is read from photoFile, which was set before the camera launched and
            // restored after any recreation of the screen.
            Glide.with(this).load(photoFile.getAbsolutePath()).into(mImageView);
            uploadPhoto(new File(photoFile.getAbsolutePath()));
        } else if (requestCode == 3 && data != null) {
            // The bitmap in the "data" extra is shown and written to the cache by saveBitmap. The
            // user_head.jpg deleted below sits in the external storage root, which is not the file
            // saveBitmap writes.
            Bundle extras = data.getExtras();
            if (extras != null) {
                Bitmap photo = extras.getParcelable("data");
                mImageView.setImageBitmap(photo);
                saveBitmap(photo);
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "user_head.jpg");
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        if (requestCode == 4) {
            // Only the label changes now; the server update with this phone and captcha happens in
            // save.
            phone = data.getStringExtra("phone");
            captcha = data.getStringExtra("captcha");
            mTextPhone.setText(phone);
        }
    }

    /**
     * 保存Bitmap
     */
    private void saveBitmap(Bitmap photo) {
        // Writing depends on external storage being mounted, even though the target folder is
        // under getCacheDir(). Each save overwrites the previous user_head.jpg.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = new File(getCacheDir(), "images/ChaoShenSu");
            if (!dir.isDirectory()) {
                dir.mkdirs();
            }
            File file = new File(dir, "user_head.jpg");
            FileOutputStream outStream = null;
            try {
                outStream = new FileOutputStream(file);
                // JPEG quality 100 is the maximum, so compression loses the least detail.
                photo.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (outStream != null) {
                    try {
                        // Flush and close run in finally, even after a failed write; an
                        // IOException from either is only logged.
                        outStream.flush();
                        outStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // 保存用户信息
    @OnClick(R.id.buttonSave)
    public void onButtonSaveClicked() {
        String userName = mEditName.getText().toString().trim();
        int sex = "男".equals(mTextSex.getText().toString().trim()) ? 1 : 0;
        // photoUrl still holds the loaded URL unless an upload has already returned a new
        // Location.
        String introduce = mEditTag.getText().toString().trim();
        // 修改手机号码
        if (!phone.equals(originalPhone)) {
            // updatePhone and updateUser start one after the other without waiting on each other.
            // The screen can therefore finish on updateUser's success whatever updatePhone
            // returns, and a phone failure only shows a toast.
            ApiClient.updatePhone(phone, captcha, jsonObject -> {

            }, throwable -> {
                Toast.makeText(UserInfoActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            });
        }
        // 修改除此之外的其他用户信息
        ApiClient.updateUser(photoUrl, userName, sex, introduce, jsonObject -> {
            // Only updateUser's success sets RESULT_OK and closes the screen; on failure the user
            // stays here with a toast.
            setResult(RESULT_OK);
            finish();
        }, throwable -> {
            Toast.makeText(UserInfoActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        });
    }

    // 监听个性签名的长度，超过60个字节后无法输入更多
    TextWatcher introduceLengthWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String string = s.toString().trim();
            // getBytes uses the platform charset, which is UTF-8 on Android. For example, 21
            // Chinese characters at 3 bytes each make 63 bytes, which is over 60, so the text is
            // cut. The cut text is the trimmed string, and the setText call triggers
            // afterTextChanged again with the shorter text. The cursor then moves to the end.
            if (string.getBytes().length > 60) {
                String truncateResult = StringUtils.truncateByBytes(string, 60);
                mEditTag.setText(truncateResult);
                mEditTag.setSelection(truncateResult.length());
            }
        }
    };
}
