/*
 * Shows a five-second countdown and then closes every activity in the task's affinity with
 * finishAffinity; back finishes only this screen.
 */
package app.num.QRBarCodeScanner;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Thankyou_Activity extends AppCompatActivity {
    private CountDownTimer timer;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_thankyou);
        // Ticks every 1000 ms, and integer division shows whole seconds left, so 4999 ms reads as
        // 4.
        timer = new CountDownTimer(5000, 1000) {
            public void onFinish() {
                finishAffinity();
            }

            @SuppressLint("SetTextI18n")
            public void onTick(long millisUntilFinished) {
                ((TextView) Thankyou_Activity.this.findViewById(R.id.txt_counter)).setText("QR Code Scanner App Close in " + (millisUntilFinished / 1000) + " Second !");
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // A screen left before the countdown ends closes nothing.
        timer.cancel();
        super.onDestroy();
    }
}
