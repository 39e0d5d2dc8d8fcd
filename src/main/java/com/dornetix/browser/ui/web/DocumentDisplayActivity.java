/*
 * Shows a remote document inside the app. The URL passed by openActivity is downloaded into the
 * cache directory with OkGo, renamed after the server's Content-Disposition file name when there
 * is one, and handed to a TbsReaderView that fills the layout. onLayoutCreated creates the reader
 * view before starting the download, and openFile depends on that order. A file already cached
 * under its URL-derived name skips the network.
 */
package com.dornetix.browser.ui.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dornetix.browser.R;
import com.dornetix.browser.ui.base.BaseFragmentActivity;
import com.dornetix.browser.util.Logger;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 用户文档显示
 */
public class DocumentDisplayActivity extends BaseFragmentActivity implements TbsReaderView.ReaderCallback {
    /**
     * Intent key shared by openActivity and onLayoutCreated; the title key is a repeated literal
     * and must also match in both places.
     */
    private static final String EXTRA_URL="EXTRA_URL";

    private final String TAG="leo";
    LinearLayout tbsParent;
    private TbsReaderView mTbsReaderView;
    @Override
    public int getLayoutId() {
        return R.layout.activity_document_display;
    }
    @Override
    public void onLayoutCreated() {
        Intent intent=getIntent();
        String title=intent.getStringExtra("EXTRA_ACTIVITY_TITLE");
        if(!TextUtils.isEmpty(title)){
            setTitle(title);
        }
        tbsParent= findViewById(R.id.tbsParent);
        mTbsReaderView=new TbsReaderView(this,this);
        tbsParent.addView(mTbsReaderView,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        String url=intent.getStringExtra(EXTRA_URL);
        // A missing extra becomes an empty string, so downloadFile never builds a File from null,
        // which would throw.
        if(url==null){
            url="";
        }
        Logger.w(TAG,"url:"+ url);
        downloadFile(url);
    }

    private void openFile(String absPath) {
        File file=new File(absPath);
        if(file.exists()){
            Bundle bundle=new Bundle();
            bundle.putString("filePath",absPath);
            bundle.putString("tempPath", Environment.getExternalStorageDirectory().getPath());
            //判断解析类型
            String format=parseFormat(absPath);
            // preOpen checks whether the reader accepts the extension; the file is opened only
            // when it returns true, otherwise only the log line records the outcome.
            boolean result=mTbsReaderView.preOpen(format,false);
            Logger.w(TAG,file.getName()+"文件格式:"+format+"\n预加载结果:"+result);
            if(result){
                mTbsReaderView.openFile(bundle);
            }
        }

    }

    private String parseFormat(String fileName) {
        // Takes the text after the last dot, e.g. "/cache/report.docx" gives "docx"; with no dot
        // lastIndexOf returns -1, so the whole path is returned.
        return fileName.substring(fileName.lastIndexOf(".")+1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Relies on onLayoutCreated having created the reader view and found its parent.
        mTbsReaderView.onStop();
        tbsParent.removeView(mTbsReaderView);
    }

    @Override
    public void onCallBackAction(Integer actionType, Object args, Object result) {

    }

    /**
     * Starts this activity with the two extras onLayoutCreated reads.
     */
    public static void openActivity(Context context, String url,String activityTitle) {
        Intent intent=new Intent(context, DocumentDisplayActivity.class);
        intent.putExtra(EXTRA_URL,url);
        intent.putExtra("EXTRA_ACTIVITY_TITLE",activityTitle);
        context.startActivity(intent);
    }
    private void downloadFile(String fileUrl) {
        File file=new File(fileUrl);
        String fileName=file.getName();
        String localFileName=getCacheDir().getAbsolutePath()+File.separator+fileName;
        File localFile=new File(localFileName);

        //本地已有该文档的话就不用下载了
        if(localFile.exists()){
            openFile(localFile.getAbsolutePath());
        }else{
            showProgressDialog();
            OkGo.<File>get(fileUrl)                                       // 请求方式和请求url
                    .tag(this)                      // 请求的 tag, 主要用于取消对应的请求
                    .execute(new FileCallback(getCacheDir().getAbsolutePath(),fileName) {
                        @Override
                        public void onSuccess(Response<File> response) {
                            // 此时可以直接得到下载好的文件
                            hideProgressDialog();
                            Logger.w(TAG, "onSuccess: 下载成功");
                            File downloadFile=response.body();
                            if(downloadFile.exists()){
                                String absPath=null;
                                String realFileName=downloadFile.getName();

                                String disposition = response.headers().get("Content-Disposition");
                                String dispositionSplit=";";
                                String filenameSplit="filename=";
                                String splitSpecialChars="\"";

                                // Only a header containing a semicolon is parsed, and the first
                                // part containing filename= wins. Example:
                                // attachment;filename="a%20b.docx" gives a%20b.docx after removing
                                // the key and quotes, then a b.docx after UTF-8 URL decoding.
                                if (!TextUtils.isEmpty(disposition) && disposition.contains(dispositionSplit)) {
                                    String[] disArray = disposition.split(dispositionSplit);
                                    for (String tmp : disArray) {
                                        if (!TextUtils.isEmpty(tmp) && tmp.contains(filenameSplit)) {
                                            realFileName = tmp.replace(filenameSplit, "");
                                            if(realFileName.contains(splitSpecialChars)){
                                                realFileName=realFileName.replace(splitSpecialChars,"");
                                            }
                                            try {
                                                realFileName = URLDecoder.decode(realFileName, "utf-8");
                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            }
                                            // Backslashes become slashes and only the last segment
                                            // is kept, so the renamed file stays directly in the
                                            // cache directory. Empty, dot and dot-dot names fall
                                            // back to the downloaded name.
                                            realFileName = new File(realFileName.replace('\\', '/')).getName();
                                            if (TextUtils.isEmpty(realFileName) || ".".equals(realFileName) || "..".equals(realFileName)) {
                                                realFileName = downloadFile.getName();
                                            }
                                            Logger.w(TAG,"realFileName:"+realFileName);
                                            break;
                                        }
                                    }
                                }

                                File newFile=new File(getCacheDir().getAbsolutePath()+File.separator+realFileName);
                                // The rename result is only logged; the new path is opened either
                                // way, and openFile skips it if no file exists there.
                                boolean result=downloadFile.renameTo(newFile);
                                Logger.w(TAG,"rename:"+result);
                                absPath=newFile.getAbsolutePath();
                                Logger.w(TAG,"absPath:"+absPath);
                                openFile(absPath);
                            }
                        }

                        @Override
                        public void onError(Response<File> response) {
                            hideProgressDialog();
                            // Failure is only logged; the dialog closes and the activity stays
                            // open with an empty reader.
                            Logger.e(TAG, "onError:downloadProgress ---"+response.getException().getMessage());
                            Logger.e(TAG, "onError: 下载失败");
                        }

                        @Override
                        public void downloadProgress(Progress progress) {
                            // Logs the number of bytes received so far; the progress dialog does
                            // not show it.
                            Logger.i(TAG, "downloadProgress:downloadProgress ---"+progress.currentSize);
                        }
                    });
        }
    }

}
