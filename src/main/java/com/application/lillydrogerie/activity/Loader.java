/*
 * Splash screen that, when a network is available, opens Home after a two-second countdown and
 * starts MySendService if no token is stored yet. Without a network it shows a dialog whose only
 * button closes the screen. The countdown, startActivity and onDestroy share counter, which is
 * cancelled before leaving.
 */
package com.application.lillydrogerie.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.application.lillydrogerie.CheckConnection;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.notifications.MySendService;

public class Loader extends AppCompatActivity {
    /**
     * Counts down 2000 ms with a tick every 1000 ms; only the finish does any work.
     */
    MyCount counter = new MyCount(2000,1000 );

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loader);

        boolean connected= CheckConnection.isNetworkAvailable(Loader.this);
        if(connected){
            //запускаем таймер из 2-х секунд

            counter.start();
            Log.e("Loader","OnCreate ");

            SharedPreferences preferences = getSharedPreferences("token", MODE_PRIVATE);
            String token=preferences.getString("token","xxx");
            // "xxx" is the default returned when the "token" preferences hold no saved token, so
            // matching it means none has been saved yet.
            if(!token.equalsIgnoreCase("xxx")){
                //токен есть
                //ниче не нада
                Log.e("Loader","OnCreate TOken present");

            }else{
                //отправка токена
                Intent service=new Intent(Loader.this, MySendService.class);
                startService(service);
            }

        }else{
            showNoConnectionDialog();
        }
    }

    /**
     * Takes no arguments, unlike the framework's startActivity(Intent); finish() removes the
     * splash so that Back from Home does not return here.
     */
    public void startActivity(){

        counter.cancel();


        startActivity(new Intent(Loader.this, Home.class));
        finish();

    }

    /**
     * A splash left by Back or a rotation stops its timer, so it opens no Home after it is gone.
     */
    @Override
    protected void onDestroy() {
        counter.cancel();
        super.onDestroy();
    }

    private void showNoConnectionDialog() {

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);


        builder.setMessage(getResources().getString(R.string.toast_no_connection));
        // Not cancelable, so Back cannot dismiss the dialog and leave a splash with no timer
        // running.
        builder.setCancelable(false);

        builder.setPositiveButton(
                "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        Loader.this.finish();
                    }
                });

        android.support.v7.app.AlertDialog alert = builder.create();
        alert.show();
    }

    public class MyCount extends CountDownTimer{

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            //после завершения отсчета переходим к другому Activity
            startActivity();
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }
}
