package com.renratra.laodu.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.renratra.laodu.R;
import com.renratra.laodu.activity.detail.EvenQrCode;
import com.renratra.laodu.activity.scanlogin.activity.ScanLoginActivity;
import com.renratra.laodu.base.BaseAppCompatActivity;
import com.renratra.laodu.utils.SharedPreferences;
import com.renratra.laodu.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 类说明：扫一扫。
 * <p>
 * Started with the extra "forwarding" (MainActivity's QR button, MainFrament's rl_scan) it reads a
 * member code, "phone+name" as MainFrament and QrCodeDialog encode it: the phone is kept as
 * "qrNumber" in the "userInfo" preferences (MainFrament then opens its transfer dialog with it) and
 * ScanLoginActivity opens with the extras "number" and "name". Without the extra (the web page's
 * ScanQRCode) the text goes to the page: an EvenQrCode is posted on EventBus. The screen closes
 * after one result.
 */
public class QrCodeActivity extends BaseAppCompatActivity implements QRCodeView.Delegate {

    private static final int REQUEST_CAMERA = 1005;

    private ZXingView mZXingView;
    // 是否为扫会员码（转送、扫码注册）
    private boolean forwarding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        forwarding = getIntent().getStringExtra("forwarding") != null;

        showTitleBar("扫一扫");

        mZXingView = (ZXingView) findViewById(R.id.zxingview);
        mZXingView.setDelegate(this);
        if (!hasCameraPermission()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void startScan() {
        mZXingView.startCamera();
        mZXingView.startSpotAndShowRect();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Without the permission the scan starts from onRequestPermissionsResult instead.
        if (hasCameraPermission()) {
            startScan();
        }
    }

    @Override
    protected void onStop() {
        mZXingView.stopSpot();
        mZXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScan();
            } else {
                ToastUtils.showMessage(this, "授权未成功，无法使用相机扫码");
                finish();
            }
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        mZXingView.stopSpot();
        if (forwarding) {
            // 会员码：手机号+姓名，手机号只含数字，所以在第一个 '+' 处分开
            int plus = result == null ? -1 : result.indexOf('+');
            if (plus <= 0) {
                ToastUtils.showMessage(this, "不是有效的会员二维码");
            } else {
                String number = result.substring(0, plus);
                String name = result.substring(plus + 1);
                new SharedPreferences(this, "userInfo").saveSharedPreferences("qrNumber", number);
                Intent intent = new Intent(this, ScanLoginActivity.class);
                intent.putExtra("number", number);
                intent.putExtra("name", name);
                startActivity(intent);
                overridePendingTransition(R.anim.rifht_in, R.anim.fade_in);
            }
        } else {
            // WebSiteActivity2 hands it to the page's CallBackScanQRCode
            EventBus.getDefault().post(new EvenQrCode(result));
        }
        finish();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        ToastUtils.showMessage(this, "打开相机出错");
    }
}
