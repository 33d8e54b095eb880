package com.ixrilio.minecraft_fnaf_game_mod;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.customtabs.CustomTabsIntent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.Random;

public class EfektyActivity extends Activity {

    private TextView EfektyProgressTextView;
    private TextView EfektyErrorTextView;
    private Button EfektyReturnButton;
    private Handler EfektyHandler = new Handler();
    private ProgressBar EfektyProgressBar;
    private int EfektyProgressStatus = 0;

    @Override
    public void onBackPressed() {
        // Отображение межстраничной рекламы.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_efekty);
// Запрет смены ориентации экрана.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        EfektyProgressTextView = findViewById(R.id.txtViewZacoProgr);
        EfektyErrorTextView = findViewById(R.id.txtViewZacoError);
        EfektyReturnButton = findViewById(R.id.btnBack);

        EfektyProgressBar = findViewById(R.id.progrBarEfekt);
        //Runnable to perform some slow background tasks.
        Runnable runnable_efekty = new Runnable() {
            public void run() {
                //Make some delays at start
                SystemClock.sleep(561);

                // Runnable to run some slow background code segment.
                //Perform background work
                while (EfektyProgressStatus < 100 && !isFinishing()) {
                    // Слегка увеличиваем значение статуса прогресса.
                    EfektyProgressStatus++;
                    //делаем задержку загрузки слегка (сугубо Визуальный эффект)
                    Random myrandom = new Random();
                    int delmin = 8;
                    int del = myrandom.nextInt(320) + delmin;
                    SystemClock.sleep(del);

                    //Код для хендлера для доступа к UI.
                    EfektyHandler.post(new Runnable() {
                        public void run() {
                            // Показывает прогресс в текстовом представлении(EfektyProgressTextView).
                            EfektyProgressTextView.setText(String.valueOf(EfektyProgressStatus) + getString(R.string.gamminfoo1));
                            // Присвеиваем EfektyProgressBar значение статуса EfektyProgressStatus
                            EfektyProgressBar.setProgress(EfektyProgressStatus);
                        }
                    });

                }

                //Код для хендлера для доступа к UI
                EfektyHandler.post(new Runnable() {
                    public void run() {
                        // Код меняет текст.
                        EfektyProgressTextView.setText(getString(R.string.gamminfoo2));
                    }

                });
                // Статус сбрасывает сам поток, чтобы вторая стадия всегда начиналась с 0.
                EfektyProgressStatus = 0;

                //прогресс загрузки #2
                SystemClock.sleep(861);

                // Работа на второй стадии загрузки.
                while (EfektyProgressStatus < 100 && !isFinishing()) {
                    // Слегка увеличиваем значение статуса прогресса.
                    EfektyProgressStatus++;
                    //Let's make some delay (Pure visual effect))
                    Random myrandom = new Random();
                    int delmin = 8;
                    int del = myrandom.nextInt(146) + delmin;
                    SystemClock.sleep(del);

                    //Код для хендлера для доступа к UI.
                    EfektyHandler.post(new Runnable() {
                        public void run() {
                            // Показывает прогресс в текстовом представлении(EfektyProgressTextView).
                            EfektyProgressTextView.setText(String.valueOf(EfektyProgressStatus) + getString(R.string.gamminfoo3));
                            // Присвеиваем EfektyProgressBar значение статуса EfektyProgressStatus
                            EfektyProgressBar.setProgress(EfektyProgressStatus);
                        }
                    });

                }

                //Код для хендлера для доступа к UI
                EfektyHandler.post(new Runnable() {
                    public void run() {
                        // Код меняет текст, сбрасывает статус и показывает кнопку.
                        EfektyProgressTextView.setText(getString(R.string.gamminfoo4));
                        EfektyProgressStatus = 0;
                        if (MainActivity.ZacoInstMode > 0) {
                            EfektyErrorTextView.setText(MainActivity.ZacoInstMsg);
                            EfektyReturnButton.setText(MainActivity.ZacoInstBtn);
                        }
                        EfektyReturnButton.setVisibility(View.VISIBLE);
                        EfektyErrorTextView.setVisibility(View.VISIBLE);
                    }

                });
            }
        }; //runnable_efekty

        EfektyProgressBar.setVisibility(View.VISIBLE);

        // Code To Run the Background Stuff.
        new Thread(runnable_efekty).start();

       EfektyReturnButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View Arg0) {

                if (MainActivity.ZacoInstMode == 5) {
                    Uri Zacouri = Uri.parse(MainActivity.ZacoInstLnk);
                    Intent myZacoLink2Mrk = new Intent(Intent.ACTION_VIEW, Zacouri);
                    try {
                        startActivity(myZacoLink2Mrk);
                    } catch (Exception e) {
                        // Никаких специальных обработок. Ошибку в Рынке просто игнорируем.
                    }
                }
                if (MainActivity.ZacoInstMode == 0)
                    onBackPressed();
                if (MainActivity.ZacoInstMode == 6) {
                    try{

                        CustomTabsIntent.Builder ZacoTabsBuilder = new CustomTabsIntent.Builder();
                        ZacoTabsBuilder.enableUrlBarHiding();
                        ZacoTabsBuilder.setShowTitle(false);
                        ZacoTabsBuilder.setToolbarColor(Color.WHITE);

                        CustomTabsIntent ZacoTabsIntent = ZacoTabsBuilder.build();
                        ZacoTabsIntent.launchUrl(EfektyActivity.this, Uri.parse(MainActivity.ZacoInstLnk));
                    } catch(ActivityNotFoundException e){
                        //Запустим просто браузером
                        try {
                            Uri ZacoAddr = Uri.parse(MainActivity.ZacoInstLnk);
                            Intent SeeZacoAddr = new Intent(Intent.ACTION_VIEW, ZacoAddr);
                            startActivity(SeeZacoAddr);}
                        catch (Exception es){
                            // Ошибку просто игнорируем.
                        }

                    }
                }
            }
        });
    }
}
