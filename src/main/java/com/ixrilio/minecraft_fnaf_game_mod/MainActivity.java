/*
 * Builds the main screen: a grid of images whose taps open ZestawActivity, plus StartApp ads with
 * auto interstitials. When a network is active, a worker thread asks a settings server for a mode
 * number and up to five strings, then hands them in one Message to ZacoHandler on the main thread.
 * The handler stores them in fields and, depending on the mode, opens a site in a custom tab,
 * shows a dialog with a market link, or fills the static ZacoInstMode, ZacoInstMsg, ZacoInstBtn
 * and ZacoInstLnk fields that EfektyActivity reads for its button. The grid appears after a fixed
 * delay, or at once when offline.
 */
package com.ixrilio.minecraft_fnaf_game_mod;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.customtabs.CustomTabsIntent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.startapp.android.publish.adsCommon.AutoInterstitialPreferences;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class MainActivity extends Activity {

    /**
     * Static so EfektyActivity can read it without a reference to this activity. There, 0 makes
     * the button go back, 5 opens ZacoInstLnk as a plain view intent, and 6 tries a custom tab
     * first; onCreate resets it to 0.
     */
    public static int ZacoInstMode;
    /**
     * Shown by EfektyActivity in its error text only when the mode is above 0.
     */
    public static String ZacoInstMsg;
    /**
     * Used as the EfektyActivity button label only when the mode is above 0.
     */
    public static String ZacoInstBtn;
    /**
     * Link opened by the EfektyActivity button in modes 5 and 6. It stays empty until a server
     * reply sets it.
     */
    public static String ZacoInstLnk;

    /**
     * Each tap starts ZestawActivity with the tapped position as a string extra under "Zacopos";
     * for example, the third cell sends "2".
     */
    private AdapterView.OnItemClickListener GridViewBigOnItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View v, int ZacoPosition, long id) {
            Intent ZacoOtherIntent = new Intent(MainActivity.this, ZestawActivity.class);
            ZacoOtherIntent.putExtra("Zacopos", String.valueOf(ZacoPosition));
            startActivity(ZacoOtherIntent);
        }
    };

    @Override
    public void onBackPressed() {
        // Отображение межстраничной рекламы.
        StartAppAd.onBackPressed(this);
        // The StartApp hook runs first, then the default handling finishes the activity.
        super.onBackPressed();
    }

    /**
     * ZacoHandler fills these fields from the server reply. The delayed runnables read them when
     * they fire, not when they are posted.
     */
    String ZacoUrlLnk;
    String ZacoUrlImg;
    String ZacoDlgTxt;
    String ZacoDlgTtl;
    String ZacoDlgLnk;
    /**
     * Created in onCreate on the main thread, so handleMessage runs there even though the worker
     * thread sends the message.
     */
    Handler ZacoHandler;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Запуск SDK. Включение автоматических межстраничных объявлений.
        StartAppSDK.init(this, getString(R.string.zacostartappcodd), true);
        StartAppAd.enableAutoInterstitial();
        // Задержка между межстраничными объявлениями.
        StartAppAd.setAutoInterstitialPreferences(
                (new AutoInterstitialPreferences())
                        .setSecondsBetweenAds(23));

        setContentView(R.layout.activity_main);

        // Запрет смены ориентации экрана.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        // Defaults are set on every creation. With mode 0, EfektyActivity ignores the message and
        // button texts and just goes back. A matching server reply overwrites all four.
        ZacoInstLnk = "";
        ZacoInstMsg = getString(R.string.searccerroo);
        ZacoInstBtn = getString(R.string.searccgobacc);
        ZacoInstMode = 0;

        // Declared final so the ShowZacoGrid runnable can reach it.
        final GridView ZacoGridView = findViewById(R.id.grdViewZacoMain);
        ZacoGridView.setAdapter(new ZacoImgAdapter(MainActivity.this));
        ZacoGridView.setOnItemClickListener(GridViewBigOnItemClickListener);

        // Opens ZacoUrlLnk in a custom tab with a white toolbar, a hiding URL bar and no title. If
        // no activity can handle the tab, it falls back to a plain view intent, and any error
        // there is ignored.
        Runnable DispDirectZacoNews = new Runnable() {
            public void run() {
                try {
                    CustomTabsIntent.Builder ZacoTabsBuilder = new CustomTabsIntent.Builder();

                    ZacoTabsBuilder.setToolbarColor(Color.WHITE);
                    ZacoTabsBuilder.enableUrlBarHiding();
                    ZacoTabsBuilder.setShowTitle(false);

                    CustomTabsIntent ZacoTabsIntent = ZacoTabsBuilder.build();
                    ZacoTabsIntent.launchUrl(MainActivity.this, Uri.parse(MainActivity.this.ZacoUrlLnk));
                } catch (ActivityNotFoundException e) {
                    // Запустим просто браузером
                    try {
                        Uri ZacoAddr = Uri.parse(MainActivity.this.ZacoUrlLnk);
                        Intent SeeZacoAddr = new Intent(Intent.ACTION_VIEW, ZacoAddr);
                        startActivity(SeeZacoAddr);
                    } catch (Exception e2) {
                    }
                }
            }
        }; //ENDOF DispDirectZacoNews

        // Shows an alert with ZacoDlgTtl and ZacoDlgTxt that the back button cannot dismiss. Its
        // OK button opens ZacoDlgLnk as a view intent. Any exception while building or showing the
        // dialog is swallowed.
        Runnable DispZacoDialog = new Runnable() {
            public void run() {
                try {
                    AlertDialog.Builder ZacoBuilder;
                    // The Material alert theme is used only from Lollipop on; older versions get
                    // the default theme.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ZacoBuilder = new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        ZacoBuilder = new AlertDialog.Builder(MainActivity.this);
                    }
                    ZacoBuilder.setCancelable(false); // Нельзя закрыть кнопкой Назад.
                    ZacoBuilder
                            .setMessage(ZacoDlgTxt)
                            .setTitle(ZacoDlgTtl)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri Zacouri = Uri.parse(MainActivity.this.ZacoDlgLnk);
                                    Intent myZacoLink2Mrk = new Intent(Intent.ACTION_VIEW, Zacouri);
                                    try {
                                        startActivity(myZacoLink2Mrk);
                                    } catch (Exception e) {
                                        // Никаких специальных обработок. Ошибку в Рынке просто игнорируем.
                                    }
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .show();
                } catch (Exception e) {
                    // Ошибки показывать не будем.
                }
            }
        }; //ENDOF DispZacoDialog

        // Posted with a delay only when a network is present, so the grid shows even if the reply
        // is slow or never comes.
        Runnable ShowZacoGrid = new Runnable() {

            public void run() {
                ZacoGridView.setVisibility(View.VISIBLE);
            }//ENDOF run (no handler needed)
        };
        // Receives the single message from the worker and copies its bundle into the fields. The
        // strings are never null, because the worker always puts initialised strings. Each check
        // uses non-short-circuit &, so every startsWith is evaluated. If no branch matches, for
        // example mode 25 with a dialog link starting with http, nothing happens and the defaults
        // stay.
        ZacoHandler = new Handler() {
            @Override
            public void handleMessage(Message Zacomsg) {
                //process incoming messages here (and get data from "Zacomsg")
                Bundle ZacoMsgBndl = Zacomsg.getData();

                MainActivity.this.ZacoDlgLnk = ZacoMsgBndl.getString("Zacodl");
                int ZacoOnMode = ZacoMsgBndl.getInt("Zacoonmode");
                MainActivity.this.ZacoDlgTtl = ZacoMsgBndl.getString("Zacodt");
                MainActivity.this.ZacoDlgTxt = ZacoMsgBndl.getString("Zacodx");
                MainActivity.this.ZacoUrlImg = ZacoMsgBndl.getString("Zacoui");
                MainActivity.this.ZacoUrlLnk = ZacoMsgBndl.getString("Zacoul");

                // Открываем сайт сразу, а маркет-ссылку сохраняем для кнопки
                if ((ZacoOnMode == 25) & (MainActivity.this.ZacoUrlLnk.startsWith("http")) & (MainActivity.this.ZacoDlgLnk.startsWith("mark")))
                {
                    // Mode 25 needs an http site link and a dialog link starting with "mark". The
                    // site opens 73 ms later. The market link is stored as mode 5, with the dialog
                    // text as the EfektyActivity message and the dialog title as its button label.
                    ZacoInstMsg = MainActivity.this.ZacoDlgTxt;
                    ZacoInstMode = 5;
                    ZacoInstBtn = MainActivity.this.ZacoDlgTtl;
                    ZacoInstLnk = MainActivity.this.ZacoDlgLnk;
                    //просто показываем по таймеру и без возврата как 5 путь
                    new Handler().postDelayed(DispDirectZacoNews, 73);
                }

                //и Отложенный рынок (ничего не показывается)
                if ((ZacoOnMode == 5) & (MainActivity.this.ZacoDlgLnk.startsWith("mark"))) {
                    // Mode 5 only stores the market link for the EfektyActivity button; nothing
                    // opens now.
                    ZacoInstMsg = MainActivity.this.ZacoDlgTxt;
                    ZacoInstMode = 5;
                    ZacoInstBtn = MainActivity.this.ZacoDlgTtl;
                    ZacoInstLnk = MainActivity.this.ZacoDlgLnk;
                }

                // Прямое открытие сайта, ссылка для кнопки сохраняется
                if ((ZacoOnMode == 26) & (MainActivity.this.ZacoUrlLnk.startsWith("http")) & (MainActivity.this.ZacoDlgLnk.startsWith("http")))
                {
                    // Mode 26 needs both links to start with http. The site opens after 73 ms, and
                    // the dialog link is kept as mode 6 so the button opens it in a custom tab.
                    ZacoInstMsg = MainActivity.this.ZacoDlgTxt;
                    ZacoInstMode = 6;
                    ZacoInstBtn = MainActivity.this.ZacoDlgTtl;
                    ZacoInstLnk = MainActivity.this.ZacoDlgLnk;
                    //просто показываем по таймеру и без возврата как 5 путь
                    new Handler().postDelayed(DispDirectZacoNews, 73);
                }

                // Отложенное открытие сайта (ничего не показывается)
                if ((ZacoOnMode == 6) & (MainActivity.this.ZacoDlgLnk.startsWith("http"))) {
                    // Mode 6 stores the http link for the button without opening anything.
                    ZacoInstMsg = MainActivity.this.ZacoDlgTxt;
                    ZacoInstMode = 6;
                    ZacoInstBtn = MainActivity.this.ZacoDlgTtl;
                    ZacoInstLnk = MainActivity.this.ZacoDlgLnk;
                }

                // Всплывающее сообщение по таймеру
                if ((ZacoOnMode == 3) & (MainActivity.this.ZacoDlgLnk.startsWith("mark"))) {
                    // Mode 3 shows the dialog after 237 ms and leaves the static fields untouched.
                    new Handler().postDelayed(DispZacoDialog, 237);
                }


                // Mode 2 opens the site after 70 ms and stores nothing for the button.
                if ((MainActivity.this.ZacoUrlLnk.startsWith("http")) & (ZacoOnMode == 2)) {
                    new Handler().postDelayed(DispDirectZacoNews, 70);
                }

            }//ENDOF handleMessage
        };

        // Запрос режима и ссылок с сервера в фоновом потоке
        Runnable runnable = new Runnable() {
            // Runs off the main thread and sends exactly one message. On any failure the handler
            // gets mode 0 and empty strings.
            public void run() {
                String ZacoAppCode = getString(R.string.zacoappcodd);
                String ZacoUsrLang;
                String ZacoDTxt = "";
                String ZacoUim = "";
                String ZacoUln = "";
                String ZacoDLn = "";
                String ZacoDTtl = "";
                int ZacoOnMode = 0;

                // obtainMessage binds the message to ZacoHandler, so sendMessage below delivers it
                // there.
                Message Zacomsg = ZacoHandler.obtainMessage();
                Bundle ZacoBndl = new Bundle();

                DisplayMetrics ZacoDisplMetr = new DisplayMetrics();
                MainActivity.this.getWindowManager().getDefaultDisplay().getMetrics(ZacoDisplMetr);

                ZacoUsrLang = Locale.getDefault().getLanguage();
                int ZacoScreenHeight = ZacoDisplMetr.heightPixels;
                int ZacoScreenWidth = ZacoDisplMetr.widthPixels;

                try {
                    // The query carries the app code, the screen height and width in pixels, and
                    // the language code, for example "&h=1920&l=ru&w=1080".
                    URL Zacourl = new URL("https://settings.example/ic/?i=" + ZacoAppCode + "&h=" + ZacoScreenHeight + "&l=" + ZacoUsrLang + "&w=" + ZacoScreenWidth);
                    HttpURLConnection ZacoUrlConnect = (HttpURLConnection) Zacourl.openConnection();
                    ZacoUrlConnect.connect();
                    // getResponseCode sends the request. Network errors land in the outer catch,
                    // which leaves the defaults.
                    int ZacoResp = ZacoUrlConnect.getResponseCode();

                    if (ZacoResp == HttpURLConnection.HTTP_OK) {
                        try {
                            // All ten slots start as "", so lines missing from a short reply read
                            // as empty strings instead of null.
                            String[] ZacoStringAr = {"", "", "", "", "", "", "", "", "", ""};
                            int ZacoIndex = 0;
                            BufferedReader ZacoBufReader = new BufferedReader(new InputStreamReader(ZacoUrlConnect.getInputStream()));
                            String ZacoStringLn;
                            // Stores at most ten lines. Because & evaluates readLine even when the
                            // index is 10, one extra line is read and dropped.
                            while ((ZacoIndex < 10) & ((ZacoStringLn = ZacoBufReader.readLine()) != null)) {
                                ZacoStringAr[ZacoIndex] = ZacoStringLn;
                                ZacoIndex = ZacoIndex + 1;
                            }//ENDOFWHILE

                            // The first line is the mode. If it is not a number, the exception
                            // reaches the outer catch and the mode stays 0. Lines two to six map
                            // to image URL, site link, dialog title, dialog text and dialog link.
                            ZacoOnMode = Integer.parseInt(ZacoStringAr[0]);
                            // With mode 0, all strings stay empty, so the handler takes no branch.
                            if (ZacoOnMode != 0) {
                                ZacoDTxt = ZacoStringAr[4];
                                ZacoDTtl = ZacoStringAr[3];
                                ZacoDLn = ZacoStringAr[5];
                                ZacoUim = ZacoStringAr[1];
                                ZacoUln = ZacoStringAr[2];

                            }//ENDOF if mode<>0
                        } finally {
                            // Runs in finally, so the connection closes even when parsing throws.
                            ZacoUrlConnect.disconnect();
                        }//ENDFINALLY
                    }//ENDOF ZacoResp==200
                    else
                        ZacoUrlConnect.disconnect();
                }//EXT TRY
                catch (Exception e) {
                }//ENDOFCATCH
                // These keys must match the ones read in handleMessage; a mismatch would give null
                // strings there.
                ZacoBndl.putString("Zacodx", ZacoDTxt);
                ZacoBndl.putString("Zacoui", ZacoUim);
                ZacoBndl.putString("Zacoul", ZacoUln);
                ZacoBndl.putString("Zacodt", ZacoDTtl);
                ZacoBndl.putInt("Zacoonmode", ZacoOnMode);
                ZacoBndl.putString("Zacodl", ZacoDLn);
                Zacomsg.setData(ZacoBndl);
                ZacoHandler.sendMessage(Zacomsg);
            }////ENDOF run
        };

        // A null active network means offline. Then no request is made and the grid shows at once.
        // Otherwise the grid appears after 1612 ms while the worker runs.
        ConnectivityManager ZacoConnectManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ZacoActivNet = ZacoConnectManager.getActiveNetworkInfo();

        if (ZacoActivNet != null) {
            new Handler().postDelayed(ShowZacoGrid, 1612);
            new Thread(runnable).start();
        } else {
            ZacoGridView.setVisibility(View.VISIBLE);
        }
    }//ENDOF onCreate
}//ENDOF MainACT
