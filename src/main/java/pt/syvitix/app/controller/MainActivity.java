/*
 * Main screen for applicants. It sets up the toolbar, push notifications, a side drawer whose item
 * leads to logout, and a tabbed pager whose first four tabs get icons and whose selection controls
 * the shared record button. Accounts whose stored role is Company are sent to ProActivity instead.
 * When an activity started with request code 1 returns a generated PDF path, the PDF is uploaded
 * with the stored API token. On success a snackbar is shown, and a local broadcast with action
 * pt.syvitix.app.PdfCarregado goes to receivers registered for that action.
 */
package pt.syvitix.app.controller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.pusher.pushnotifications.PushNotifications;

import f.b.c.c_2;
import f.b.c.j_2;
import f.b.e.a.d;

import g.a.b.n.f_2;

import app.ui.DismissListener;
import app.ui.LogoutListener;
import app.ui.adapters.MainPagerAdapter;
import app.net.AppUtils;
import app.net.RequestManager;

import java.util.ArrayList;
import java.util.Set;

import pt.syvitix.app.R;

public class MainActivity extends j_2
        implements NavigationView.OnNavigationItemSelectedListener
{
    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    /**
     * Static, so it points at the views of the most recently created MainActivity and can be
     * reached without an instance.
     */
    @SuppressLint("StaticFieldLeak")
    public static TabLayout tabLayout;
    @SuppressLint("StaticFieldLeak")
    public static ImageButton recordButton;
    public NavigationView navigationView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);

        u(toolbar); //Set Toolbar Custom (substitui Action Bar)

        //Habilitar as notificações push
        PushNotifications.start(getApplicationContext(), "YOUR_PUSHER_INSTANCE_ID");
        // After the SDK is started with the instance id, this device is registered for the
        // interest hello.
        PushNotifications.addDeviceInterest("hello");

        //Verificação para redirecionar à área PRO, caso seja uma empresa a utilizar a aplicação
        SharedPreferences settings = getSharedPreferences("DADOS", MODE_PRIVATE);
        String role = settings.getString("role","");
        // No return follows, so the rest of onCreate still runs before the activity is finished.
        if(role.equals("Company")){
            startActivity(new Intent(MainActivity.this,ProActivity.class));
            finishAffinity();
        }

        //Definir uma percentagem para o logotipo do layout
        ImageView logo = findViewById(R.id.ivLogo);
        ConstraintLayout.LayoutParams logoParams = (ConstraintLayout.LayoutParams) logo.getLayoutParams();
        // A bias of 0.35 puts the logo at 35% of the free horizontal space from the start.
        // ProActivity uses 0.5.
        logoParams.horizontalBias = 0.35f;
        logo.setLayoutParams(logoParams);

        drawerLayout = findViewById(R.id.drawerLayout);

        recordButton = findViewById(R.id.ibGravar);

        navigationView = findViewById(R.id.navView);
        // Drawer item taps go to onNavigationItemSelected below.
        navigationView.setNavigationItemSelectedListener(this);

        c_2 actionBarDrawerToggle = new c_2(this, drawerLayout, toolbar, R.string.open_drawer, R.string.close_drawer);
        // The list in drawerLayout.v is created on first use, and then the toggle is added to it.
        if (drawerLayout.v == null) {
            drawerLayout.v = new ArrayList<>();
        }
        drawerLayout.v.add(actionBarDrawerToggle);
        // Both this call and the next statement depend on whether the START drawer is open. This
        // call passes 1.0f when it is open and 0.0f when it is closed. The next picks field e when
        // it is open and d when it is closed.
        actionBarDrawerToggle.e(actionBarDrawerToggle.b.isDrawerOpen(Gravity.START) ? 1.0f : 0.0f);
        d indicator = actionBarDrawerToggle.c;
        int contentDescRes = actionBarDrawerToggle.b.isDrawerOpen(Gravity.START) ? actionBarDrawerToggle.e : actionBarDrawerToggle.d;
        // The warning is logged at most once per toggle, because setting f to true skips this
        // branch afterwards.
        if (!actionBarDrawerToggle.f && !actionBarDrawerToggle.a.b()) {
            Log.w("ActionBarDrawerToggle", "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
            actionBarDrawerToggle.f = true;
        }

        actionBarDrawerToggle.a.a(indicator, contentDescRes);

        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(),1));

        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);

        // getTabAt returns null for an index past the tab count, so an icon is set only on a tab
        // the adapter created.
        if(tabLayout.getTabAt(0)!=null){tabLayout.getTabAt(0).setIcon(R.drawable.home_selector);}
        if(tabLayout.getTabAt(1)!=null){tabLayout.getTabAt(1).setIcon(R.drawable.search_selector);}
        if(tabLayout.getTabAt(2)!=null){tabLayout.getTabAt(2).setIcon(R.drawable.madeit_selector);}
        if(tabLayout.getTabAt(3)!=null){tabLayout.getTabAt(3).setIcon(R.drawable.profile_selector);}

        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                SharedPreferences settings = getSharedPreferences("DADOS", MODE_PRIVATE);
                String token = settings.getString("api_token","");
                // recordButton is shown only when tab.d is 3 and the stored token is non-empty.
                // Any other value hides it. The token is read again on each selection, so a login
                // or logout after onCreate is taken into account.
                switch (tab.d){

                    case 3:
                        if (token.length() > 0) {
                            recordButton.setVisibility(View.VISIBLE);
                        } else {
                            recordButton.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        recordButton.setVisibility(View.GONE);
                }

            }

            // Unselecting or reselecting a tab does nothing. Visibility changes only when a tab is
            // selected.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        // The listener is added to the tab layout's list only if that list does not already hold
        // it.
        if (!tabLayout.I.contains(tabListener)) {
            tabLayout.I.add(tabListener);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 1 with RESULT_OK and a non-null intent is handled. Any other result is
        // ignored.
        if(requestCode == 1){
            if(resultCode == RESULT_OK){
                if(intent!=null){
                    SharedPreferences settings = getSharedPreferences("DADOS", MODE_PRIVATE);
                    String token = settings.getString("api_token","");
                    // getStringExtra returns null when result_file_path is absent, and that null
                    // is still put under curriculum.
                    String pdfResults = intent.getStringExtra("result_file_path");
                    //Enviar o PDF gerado para a API
                    g.a.b.p.a request = new g.a.b.p.b(1,
                            "https://portal.example/api/applicant/curriculum",
                            new g.a.b.j_2.b() {
                                @Override
                                public void a(Object response) {
                                    // On success, a long snackbar confirms the update and then the
                                    // broadcast below is delivered locally.
                                    Snackbar.make(navigationView, R.string.dadosAtualizadosComSucesso, Snackbar.LENGTH_LONG).show();
                                    Intent broadcast = new Intent("pt.syvitix.app.PdfCarregado");
                                    //Avisar localmente que o PDF foi carregado
                                    f.r.a.a broadcastManager = f.r.a.a.a(MainActivity.this);
                                    // The whole receiver lookup, up to and including the queueing
                                    // of the delivery, runs while holding broadcastManager.b.
                                    synchronized (broadcastManager.b) {
                                        String action = broadcast.getAction();
                                        String type = broadcast.resolveTypeIfNeeded(broadcastManager.a.getContentResolver());
                                        Uri data = broadcast.getData();
                                        String scheme = broadcast.getScheme();
                                        Set<String> categories = broadcast.getCategories();
                                        // Verbose logging of each matching step happens only when
                                        // the intent carries FLAG_DEBUG_LOG_RESOLUTION.
                                        boolean debug = (broadcast.getFlags() & Intent.FLAG_DEBUG_LOG_RESOLUTION) != 0;
                                        if (debug) {
                                            Log.v("LocalBroadcastManager", "Resolving type " + type + " scheme " + scheme + " of intent " + broadcast);
                                        }
                                        // Only entries stored in broadcastManager.c under this
                                        // exact action are considered. If there are none, nothing
                                        // is queued.
                                        ArrayList entries = broadcastManager.c.get(broadcast.getAction());
                                        if (entries != null) {
                                            if (debug) {
                                                Log.v("LocalBroadcastManager", "Action list: " + entries);
                                            }
                                            ArrayList<f.r.a.a.c_2> receivers = null;
                                            for (int index = 0; index < entries.size(); index++) {
                                                f.r.a.a.c_2 receiver = (f.r.a.a.c_2) entries.get(index);
                                                if (debug) {
                                                    Log.v("LocalBroadcastManager", "Matching against filter " + receiver.a);
                                                }
                                                // receiver.c marks an entry already collected in
                                                // this pass, so it is not added twice. The flag is
                                                // cleared again after the loop.
                                                if (receiver.c) {
                                                    if (debug) {
                                                        Log.v("LocalBroadcastManager", "  Filter's target already added");
                                                    }
                                                } else {
                                                    int match = receiver.a.match(action, type, scheme, data, categories, "LocalBroadcastManager");
                                                    // IntentFilter.match returns a non-negative value on
                                                    // a match and a negative NO_MATCH code otherwise.
                                                    // The debug branch turns that code into a reason
                                                    // word.
                                                    if (match >= 0) {
                                                        if (debug) {
                                                            Log.v("LocalBroadcastManager", "  Filter matched!  match=0x" + Integer.toHexString(match));
                                                        }
                                                        if (receivers == null) {
                                                            receivers = new ArrayList<>();
                                                        }
                                                        receivers.add(receiver);
                                                        receiver.c = true;
                                                    } else if (debug) {
                                                        String reason = match == IntentFilter.NO_MATCH_CATEGORY ? "category"
                                                                : match == IntentFilter.NO_MATCH_ACTION ? "action"
                                                                : match == IntentFilter.NO_MATCH_DATA ? "data"
                                                                : match == IntentFilter.NO_MATCH_TYPE ? "type" : "unknown reason";
                                                        Log.v("LocalBroadcastManager", "  Filter did not match: " + reason);
                                                    }
                                                }
                                            }
                                            if (receivers != null) {
                                                for (int index = 0; index < receivers.size(); index++) {
                                                    receivers.get(index).c = false;
                                                }
                                                // The matched receivers are queued in
                                                // broadcastManager.d and delivered later, not inside
                                                // this call. Message 1 goes to broadcastManager.e
                                                // only when none is already pending, so several
                                                // queued broadcasts share one message.
                                                broadcastManager.d.add(new f.r.a.a.b(broadcast, receivers));
                                                if (!broadcastManager.e.hasMessages(1)) {
                                                    broadcastManager.e.sendEmptyMessage(1);
                                                }
                                            }
                                        }
                                    }
                                }
                            }, new g.a.b.j_2.a() {
                        @Override
                        public void a(f_2 error) {
                            // A failed upload is only logged, and the user sees no message.
                            Log.e("Erro", AppUtils.getStackTraceString(error));
                        }
                    });
                    // Before the request is queued, the token goes into request.o with type
                    // text/plain and the file path goes into request.p under curriculum.
                    request.o.put("api_token", new g.a.b.p.a.a_2("text/plain", token));
                    request.p.put("curriculum", pdfResults);
                    // The request is queued on the RequestManager instance obtained from the
                    // application context.
                    RequestManager.getInstance(getApplicationContext()).addToRequestQueue(request);
                }
            }
        }
    }

    /**
     * The drawer's only item: closes the drawer and asks before logging out.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The drawer is closed before the dialog appears. Returning true marks the item as
        // selected.
        drawerLayout.closeDrawer(Gravity.START);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle(R.string.aviso);
        alertBuilder.setMessage(R.string.logout_message);
        // Yes hands the choice to LogoutListener. No uses the shared DismissListener.INSTANCE.
        alertBuilder.setPositiveButton(R.string.sim, new LogoutListener(this));
        alertBuilder.setNegativeButton(R.string.nao, DismissListener.INSTANCE);
        alertBuilder.create().show();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open start drawer. Only when the drawer is already closed does it
        // call g_4.a().
        if(drawerLayout.isDrawerOpen(Gravity.START)){
            drawerLayout.closeDrawer(Gravity.START);
        }else {
            g_4.a();
        }
    }

}
