/*
 * Helpers that build Android send intents for images, audio, video, text and URLs, save a decoded
 * image as a JPEG and register it with the gallery, check whether an app is installed, and open a
 * URL in a viewing app. The Context given to the constructor serves every call. File-based shares
 * turn the File into a Uri, switching to a FileProvider content Uri on API 24 and later. They then
 * target an explicit component, a single package, or any capable app, depending on which names are
 * non-empty.
 */
package org.cocos2dx.javascript.util;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareUtil {
    public static final String WEIXIN_PACKAGE_NAME = ""; // 微信的包名
    public static final String QQ_PACKAGE_NAME = ""; // QQ的包名
    /**
     * Used for package lookups, toasts, FileProvider Uris, broadcasts and starting activities.
     */
    private Context context;

    public ShareUtil(Context context) {
        this.context = context;
    }

    /**
     * True only when str is non-null with at least one character; the share methods use it to
     * decide whether a package or class name was supplied.
     */
    public static boolean stringCheck(String str) {
        if (str != null && !TextUtils.isEmpty(str)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是否安装了指定应用
     *
     * @param packageName
     * @return
     */
    @SuppressLint("WrongConstant")
    public boolean checkInstall(String packageName) {
        // The package manager throws NameNotFoundException for a package that isn't installed, and
        // that case becomes a toast and false.
        try {
            context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES);
            return true; // 已安装返回true

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A raw millisecond value is passed where Toast expects its LENGTH_ constants, which
            // is what the WrongConstant suppression on this method covers.
            Toast.makeText(context, "请先安装应用app", 1500).show(); // 没有安装可以提示他

            return false;
        }
    }

    /**
     * 保存文件至本地
     *
     * @param bfile
     * @return
     */
    public boolean saveImageToGallery(String bfile, String localFile) {
        // 首先保存图片
        Bitmap bitmap = BitmapFactory.decodeFile(bfile);
        // decodeFile returns null for a missing path or an undecodable image, so nothing is
        // written in that case.
        if (bitmap == null) {
            return false;
        }
        Log.d("分享", "邀请 --- android 分享 保存到本地 1");

        Log.d("分享", "邀请 --- android 分享 保存到本地 2");
        File appDir = new File(localFile);
        Log.d("分享", "邀请 --- android 分享 保存到本地 3 :" + localFile);

        if (!appDir.exists()) {
            // mkdirs runs inside the log call, so the directory is created only as a side effect
            // of building this message; removing the log line would stop the directory being made.
            Log.d("分享", "邀请 --- android 分享 保存到本地 4 :" + appDir.mkdirs());
        }
        Log.d("分享", "邀请 --- android 分享 保存到本地 5");
        // The name is the current time in milliseconds, so two saves within the same millisecond
        // into the same directory would share one file name.
        String fileName = System.currentTimeMillis() + ".jpg";
        Log.d("分享", "邀请 --- android 分享 保存到本地 6");
        File file = new File(appDir, fileName);
        Log.d("分享", "邀请 --- android 分享 保存到本地 7");
        try {
            FileOutputStream fos = new FileOutputStream(file);

            //通过io流的方式来压缩保存图片（60代表压缩40%）
            boolean isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            // JPEG quality is 60 of 100. isSuccess is only checked at the end, after the gallery
            // insert and scan broadcast have already run.
            fos.flush();
            fos.close();
            Log.d("分享", "邀请 --- android 分享 保存到本地 8");
            //把文件插入到系统图库
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
            // insertImage adds a copy to the media store. On API 24 and later the file Uri is
            // replaced by a content Uri with authority packageName + ".fileProvider".
            // getUriForFile throws IllegalArgumentException if no such provider covers this path,
            // and that exception is not caught by the IOException handler.
            Uri photoUri = Uri.fromFile(file); //图片Uri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //适配Android 7.0文件权限，需要FileProvider获取uri
                photoUri = FileProvider.getUriForFile(context,
                        context.getPackageName() + ".fileProvider", file);
            }
            Log.d("分享", "邀请 --- android 分享 保存到本地 9");

            //保存图片后发送广播通知更新数据库
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri);
            // The media scanner broadcast asks the system to index the new file so it shows up in
            // gallery apps.
            context.sendBroadcast(intent);
            Log.d("分享", "邀请 --- android 分享 保存到本地 10");
            if (isSuccess) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            // Failures opening or writing the stream end here, and the method returns false.
            e.printStackTrace();
            Log.d("分享", "邀请 --- android 分享 保存到本地异常捕获：" + e);
        }

        return false;
    }

    /**
     * 加载分享
     *
     * @param type
     * @param packages
     * @param packageClass
     * @param mFiles
     */

    @SuppressLint("WrongConstant")
    public void setIntent(String type, String packages, String packageClass,
                          File mFiles) {
        // Nothing is sent for a missing file; a short toast is shown instead.
        if (mFiles.exists()) {
            Uri imageUri = Uri.fromFile(mFiles);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //适配Android 7.0文件权限，需要FileProvider获取uri
                imageUri = FileProvider.getUriForFile(context,
                        context.getPackageName() + ".fileProvider", mFiles);
            }
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType(type); // 分享发送的数据类型
            // Both names given gives an explicit component; only a package restricts the share to
            // that app; neither lets any app handling the type appear. For example, packages
            // "com.tencent.mm" with a null class only calls setPackage.
            if (!stringCheck(packages) || !stringCheck(packageClass)) {
                if (stringCheck(packages)) {
                    shareIntent.setPackage(packages);// 分享到指定的应用
                }
            } else {
                ComponentName comp = new ComponentName(packages, packageClass);
                shareIntent.setComponent(comp);
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            // Wrapping in a chooser makes the system show a picker titled "分享到:" instead of
            // opening a default handler directly.
            shareIntent = Intent.createChooser(shareIntent, "分享到:");
            context.startActivity(shareIntent);
        } else {
            Toast.makeText(context, "文件不存在", 1000).show();

        }
    }

    /**
     * 分享音频
     *
     * @param packages
     * @param packageClass
     * @param mFiles
     */

    @SuppressLint("WrongConstant")
    public void shareAudio(String packages, String packageClass, File mFiles)
    {
        if (mFiles.exists()) {
            Uri imageUri = Uri.fromFile(mFiles);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //适配Android 7.0文件权限，需要FileProvider获取uri
                imageUri = FileProvider.getUriForFile(context,
                        context.getPackageName() + ".fileProvider", mFiles);
            }

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("audio/*"); // 分享发送的数据类型
            if (!stringCheck(packages) || !stringCheck(packageClass)) {
                if (stringCheck(packages)) {
                    shareIntent.setPackage(packages);// 分享到指定的应用
                }
            } else {
                ComponentName comp = new ComponentName(packages, packageClass);
                shareIntent.setComponent(comp);
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent = Intent.createChooser(shareIntent, "分享到:");
            context.startActivity(shareIntent);
        } else {
            Toast.makeText(context, "文件不存在", 1000).show();
        }
    }

    /**
     * 分享图片
     *
     * @param packages
     * @param packageClass
     * @param mFiles
     * @return
     */
    @SuppressLint("WrongConstant")
    public String shareImg(String packages, String packageClass, File mFiles)
    {
        // Returns a status string: "-1" for a missing file, "1" when packages is com.tencent.mm,
        // and "2" for any other package, null included. The result is returned once the chooser
        // starts, not when sharing finishes.
        if (mFiles.exists()) {
            Uri photoUri = Uri.fromFile(mFiles);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //适配Android 7.0文件权限，需要FileProvider获取uri
                photoUri = FileProvider.getUriForFile(context,
                        context.getPackageName() + ".fileProvider", mFiles);
            }
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/*"); // 分享发送的数据类型
            if (!stringCheck(packages) || !stringCheck(packageClass)) {
                if (stringCheck(packages)) {
                    shareIntent.setPackage(packages);// 分享到指定的应用
                }
            } else {
                ComponentName comp = new ComponentName(packages, packageClass);
                shareIntent.setComponent(comp);
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
            shareIntent = Intent.createChooser(shareIntent, "分享到:");
            context.startActivity(shareIntent);
            if ("com.tencent.mm".equals(packages)) {
                return "1";
            } else {
                return "2";
            }
        } else {
            return "-1";
        }
    }

    /**
     * 分享图片到朋友圈
     *
     * @param description
     * @param packages
     * @param packageClass
     * @param mFiles
     * @return
     */
    public String shareImgToWXCircle(String description, String packages, String packageClass,
                                     File mFiles) {
        // Unlike the other share methods, this one always sets an explicit component and skips the
        // chooser. Both packages and packageClass must therefore be non-null, because
        // ComponentName throws NullPointerException on a null name.
        if (mFiles.exists()) {

            Uri imageUri = Uri.fromFile(mFiles);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //适配Android 7.0文件权限，需要FileProvider获取uri
                imageUri = FileProvider.getUriForFile(context,
                        context.getPackageName() + ".fileProvider", mFiles);
            }
            Intent shareIntent = new Intent();
            ComponentName comp = new ComponentName(packages, packageClass);
            shareIntent.setComponent(comp);
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            // Kdescription is a custom extra key; whether it has any effect depends on the
            // receiving activity reading it.
            shareIntent.putExtra("Kdescription", description);
            context.startActivity(shareIntent);
            // "4" marks success on this path, and "-1" marks a missing file.
            return "4";

        } else {
            return "-1";

        }
    }

    /**
     * 分享文本到第三方调用
     *
     * @param pack
     * @param packClass
     * @param text
     * @param title
     * @param subject
     */
    public void shareText(String pack, String packClass, String text,
                          String title, String subject) {
        // 开启系统的分享功能，添加要发送的文本
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Same targeting rules as setIntent, with the two checks written in the opposite order;
        // the outcome is identical.
        if (!stringCheck(packClass) || !stringCheck(pack)) {
            if (stringCheck(pack)) {
                intent.setPackage(pack);// 分享到指定的应用
            }
        } else {
            ComponentName comp = new ComponentName(pack, packClass);
            intent.setComponent(comp);
        }

        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (title != null && !TextUtils.isEmpty(title)) {
            intent.putExtra(Intent.EXTRA_TITLE, title);
        }
        if (subject != null && !TextUtils.isEmpty(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        // This unconditional put replaces the guarded one above, so EXTRA_TITLE ends up set even
        // when title is null or empty.
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent = Intent.createChooser(intent, "分享到：");

        context.startActivity(intent);
    }

    /**
     * 分享网址到第三方
     *
     * @param packages
     * @param packageClass
     * @param title
     * @param url
     * @param subject
     */
    public void shareUrl(String packages, String packageClass, String title, String url, String subject) {
        // Sends the url as plain text in EXTRA_TEXT, with the same targeting and title and subject
        // handling as shareText.
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        if (!stringCheck(packageClass) || !stringCheck(packages)) {
            if (stringCheck(packages)) {
                shareIntent.setPackage(packages);// 分享到指定的应用
            }
        } else {
            ComponentName comp = new ComponentName(packages, packageClass);
            shareIntent.setComponent(comp);
        }

        shareIntent.putExtra(Intent.EXTRA_TEXT, url);
        if (title != null && !TextUtils.isEmpty(title)) {
            shareIntent.putExtra(Intent.EXTRA_TITLE, title);
        }
        if (subject != null && !TextUtils.isEmpty(subject)) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        // As in shareText, this put replaces the guarded EXTRA_TITLE above, whatever the value of
        // title.
        shareIntent.putExtra(Intent.EXTRA_TITLE, title);
        shareIntent = Intent.createChooser(shareIntent, "分享到：");
        context.startActivity(shareIntent);
    }

    /**
     * 分享视频到分享第三方
     */
    public void shareVideo(String packages, String packageClass, File file) {
        // Uses the same target rules and FileProvider Uri as setIntent.
        setIntent("video/*", packages, packageClass, file);
    }

    /**
     * 用本地应用打开网址
     *
     * @param url
     */
    public void toInstallWebView(String url) {
        // ACTION_VIEW with the parsed URL lets the system choose an app for that scheme;
        // startActivity throws ActivityNotFoundException if no app handles it.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        context.startActivity(intent);
    }
}
