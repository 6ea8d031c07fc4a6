/*
 * Base activity for map screens: it wires optional header views to empty hooks, obtains the Google
 * map asynchronously from the fragment with id map, and passes GPS readings to refreshLocalizacao
 * on the handler's thread. onCreate calls the setContentView hook before inicializarView looks up
 * views. Each onResume requests the map while none is held and restarts location retrieval.
 * onMapReady then sets zoom, gestures and padding. Map padding is derived from the bottom sheet,
 * the status strip and the nav bar size. The result of the location permission request is stored
 * in shared preferences, so later resumes can report an earlier denial.
 */
package br.com.tornerix.passenger.drivermachine;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import br.com.tornerix.passenger.drivermachine.gps.GPSDataObj;
import br.com.tornerix.passenger.drivermachine.gps.ICallbackLocalization;
import br.com.tornerix.passenger.drivermachine.mapa.LatLngInterpolator;
import br.com.tornerix.passenger.drivermachine.obj.GCM.MessageController;
import br.com.tornerix.passenger.drivermachine.obj.enumerator.AppTypeEnum;
import br.com.tornerix.passenger.drivermachine.obj.enumerator.StatusMainButtonEnum;
import br.com.tornerix.passenger.drivermachine.util.CheckApp;
import br.com.tornerix.passenger.drivermachine.util.LocationGooglePlayRetriever;
import br.com.tornerix.passenger.drivermachine.util.Util;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MapControllerActivity extends BaseFragmentActivity
        implements
        ViewTreeObserver.OnGlobalLayoutListener,
        ICallbackLocalization, OnMapReadyCallback {

    protected ImageView imgConfig;
    protected ImageView imgNovaMensagem;
    protected ImageView imgHistorico;
    protected ImageView imgFavoritos;
    protected RelativeLayout layMensagem;

    protected MessageController mc;
    protected LocationGooglePlayRetriever locRet;

    protected Handler handler;
    private FrameLayout layBottomSheet;
    private View layAtualizando;
    private UiSettings ui;

    private GoogleMap mapController;
    private SupportMapFragment mapViewFragment;

    protected StatusMainButtonEnum statusMainButton;

    protected ViewGroup mapRelativeLayout;
    /**
     * Makes onGlobalLayout compute padding only on its first call; nothing in this class resets
     * it.
     */
    protected boolean hitted = false;

    /**
     * Cleared at the start of every onResume, before super.onResume runs.
     */
    protected boolean firstRefreshLocationDone = false;
    protected boolean needGPS = true;
    /**
     * Set when the user cancels the GPS settings dialog (request 1001), so later resumes refresh
     * the location instead of showing the dialog again.
     */
    protected boolean ignoreOnResumeGPSDialog = false;
    protected boolean permissaoGPS = false;
    /**
     * Last reading handled by measurementTaken, used to report a repeated position as not new.
     */
    private GPSDataObj ultimoGPSObj;
    protected boolean hasMovedMap = false;
    public int DEFAULT_INITIAL_ZOOM = 15;
    public static final long REPEAT_WAIT_LOCATION = 25000;

    /**
     * Last padding values applied through updateMapPadding(int, int); they change only while a map
     * is held.
     */
    public int mapTopPadding = 0;
    public int mapBottomPadding = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inicializarView can only find its views if an override of this empty hook has set the
        // layout first; otherwise every lookup returns null and no button is wired.
        setContentView();
        // Handler is bound to the thread running onCreate, so every runnable posted to it runs
        // there.
        handler = new Handler();
        locRet = LocationGooglePlayRetriever.getInstance(this);
        inicializarView();
    }

    @Override
    public void onMapReady(GoogleMap gMap) {
        mapController = gMap;
        // Centres on the retriever's current location when one exists, before the zoom is applied.
        if (locRet != null) {
            Location loc = locRet.getCurrentLocation();
            if (loc != null)
                mapController.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(loc.getLatitude(), loc.getLongitude())));
        }
        inicializarMapa();
        setupDefaultCamera(false);
        updateMapPadding(0); // a layout before the map was ready set no padding
    }

    /**
     * Zooms to DEFAULT_INITIAL_ZOOM (15), retrying once after MapsInitializer.initialize if the
     * first move throws; forcarGPS is not read.
     */
    public void setupDefaultCamera(boolean forcarGPS) {
        try {
            mapController.moveCamera(CameraUpdateFactory.zoomTo(DEFAULT_INITIAL_ZOOM));
        } catch (Exception ex) {
            // retry after initializing the maps API
            MapsInitializer.initialize(this);
            mapController.moveCamera(CameraUpdateFactory.zoomTo(DEFAULT_INITIAL_ZOOM));
        }

        //intercept gui events
        mapController.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker arg0) {
                return true;
            }
        });
    }

    /**
     * Needs a non-null mapController, so it is only safe from onMapReady or later; caps zoom at
     * 19.
     */
    protected void inicializarMapa() {
        Util.log("INICIALIZANDO MAPA ------------ ");
        ui = mapController.getUiSettings();
        mapController.setMaxZoomPreference(19.0f);

        enabledGesture();
    }

    /**
     * ui is set only by inicializarMapa, so calling this before the map is ready throws
     * NullPointerException.
     */
    protected void disabledGesture() {
        ui.setAllGesturesEnabled(false);
    }

    /**
     * Allows pan, pinch zoom and rotate, blocks tilt, and hides the zoom buttons and the
     * my-location button.
     */
    protected void enabledGesture() {
        ui.setZoomControlsEnabled(false);
        ui.setZoomGesturesEnabled(true);
        ui.setTiltGesturesEnabled(false);
        ui.setScrollGesturesEnabled(true);
        ui.setRotateGesturesEnabled(true);

        ui.setMyLocationButtonEnabled(false);
    }

    protected void setContentView() {
    }

    /**
     * Each view is optional: a layout without one of these ids leaves that field null and its
     * click unwired.
     */
    protected void inicializarView() {
        imgConfig = (ImageView) findViewById(R.id.imgHeaderMenu);
        if (imgConfig != null)
            imgConfig.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doConfigPressed();
                }
            });

        imgHistorico = (ImageView) findViewById(R.id.imgHistorico);
        if (imgHistorico != null)
            imgHistorico.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doHistoricoPressed();
                }
            });

        imgFavoritos = (ImageView) findViewById(R.id.imgFavoritos);
        if (imgFavoritos != null)
            imgFavoritos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doFavoritosPressed();
                }
            });

        layMensagem = (RelativeLayout) findViewById(R.id.layHeaderMensagem);
        if (layMensagem != null)
            layMensagem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doConversasPressed();
                }
            });
        imgNovaMensagem = (ImageView) findViewById(R.id.imgNovaMensagem);

        mapRelativeLayout = (ViewGroup) findViewById(R.id.map_relative_layout);
    }

    protected void doMainButtonPressed() {
    }

    protected void doConfigPressed() {
    }

    protected void doHistoricoPressed() {
    }

    protected void doConversasPressed() {
    }

    protected void doFavoritosPressed() {
    }

    protected void doCalculadoraPressed() {
    }

    /**
     * The OK button closes the activity, but the dialog is cancelable, so dismissing it with back
     * leaves the activity open.
     */
    protected void createGpsDisabledAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.gps_desligado)
                .setTitle(R.string.aviso)
                .setCancelable(true)
                .setIcon(android.R.drawable.ic_dialog_alert);
        builder.setNegativeButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        dialog.cancel();
                        MapControllerActivity.this.finish();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onResume() {
        firstRefreshLocationDone = false;

        super.onResume();
        CheckApp.setRunning(true);

        // MessageController is fetched once per activity instance and kept across resumes.
        if (mc == null)
            mc = MessageController.getInstance(this, AppTypeEnum.APP_PASSAGEIRO);

        // The map is requested only while none is held, but location setup runs again on every
        // resume.
        setUpMapIfNeeded();
        setUpLocationRetriever(needGPS);
    }

    @Override
    public void onPause() {
        super.onPause();
        CheckApp.setRunning(false);
    }

    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void measurementError(ConnectionResult arg0) {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void measurementTaken(final GPSDataObj obj, final boolean newLocation) {
        // Posting moves the work to the handler's thread, since the retriever may call back on
        // another thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean novaLocalizacao = newLocation;

                // A fix with the same LatLng as the previous one is passed as not new even if the
                // retriever flagged it new, e.g. two identical fixes in a row give true and then
                // false.
                if (ultimoGPSObj != null && ultimoGPSObj.getLatLng().equals(obj.getLatLng()))
                    novaLocalizacao = false;

                refreshLocalizacao(novaLocalizacao);
                // Stored after the refresh, so the next reading is compared with this one.
                ultimoGPSObj = obj;
            }
        });
    }

    protected void refreshLocalizacao(boolean forcarGPS) {
        // override this code!
    }


    /**
     * Ignores every call after the first, because hitted is never reset.
     */
    public void onGlobalLayout() {
        if (hitted)
            return;

        updateMapPadding(0);

        hitted = true;
    }

    /**
     * Starts location retrieval when GPS is needed and location permission is granted;
     * otherwise reports a permission previously denied by the user.
     */
    private void setUpLocationRetriever(boolean forcarGPS) {
        if (locRet == null)
            locRet = LocationGooglePlayRetriever.getInstance(this);

        if (forcarGPS) {
            if (Util.hasLocationPermission(this, false)) {
                permissaoGPS = true;

                // Retrieval starts before the GPS check, so the callbacks are registered even when
                // the settings dialog is shown.
                locRet.startRetrieval(this, this);
                if (!locRet.checkGPSActive(false, this) && !ignoreOnResumeGPSDialog) {
                    // gps is not running
                    locRet.showDialog(this, 1001);
                } else {
                    refreshLocalizacao(false);
                }
            } else {
                // The flag is written by onRequestPermissionsResult; if it was never set, this
                // branch does nothing and permissaoGPS keeps its value.
                SharedPreferences prefs = getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
                boolean bBlock = prefs.getBoolean("PERMISSION_DENIED_BY_USER", false);
                if (bBlock) {
                    onLocationPermissionDenied();
                }
            }
        }
    }

    private void setUpMapIfNeeded() {
        if (mapController == null) {
            // Try to obtain the map from the SupportMapFragment.
            mapViewFragment = ((SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map));
            if (mapViewFragment != null) {
                // The result arrives in onMapReady, which sets mapController and stops further
                // lookups.
                mapViewFragment.getMapAsync(this);
            }
        }
    }

    protected void onLocationPermissionDenied() {
        permissaoGPS = false;
    }


    protected boolean hasGoogleMapController() {
        return mapController != null;
    }

    protected GoogleMap getGoogleMapController() {
        return mapController;
    }

    /**
     * total is used only when no bottom sheet view exists; otherwise the bottom padding is the
     * sheet's current height. The top padding is the status strip's height when visible plus the
     * navbar_size dimension. Example: sheet 300px, visible strip 48px, navbar 56px gives top 104
     * and bottom 300.
     */
    public void updateMapPadding(int total) {
        // Deferred through the handler, so heights are read after work already queued on that
        // thread has run.
        handler.post(() -> {
            int padding = total;

            // Views are looked up lazily once and cached, so a layout lacking them keeps retrying
            // the lookup on each call.
            if (layBottomSheet == null)
                layBottomSheet = (FrameLayout) findViewById(R.id.layBottomSheet);

            if (layAtualizando == null)
                layAtualizando = findViewById(R.id.layAtualizando);

            if (layBottomSheet != null) {
                padding = layBottomSheet.getHeight();
            }

            int extra = 0;
            if (layAtualizando != null && layAtualizando.getVisibility() == View.VISIBLE) {
                extra = layAtualizando.getHeight();
            }

            extra += (int) getResources().getDimension(R.dimen.navbar_size);

            final int topPadding = extra;
            final int bottomPadding = padding;

            handler.post(() -> updateMapPadding(topPadding, bottomPadding));
        });


    }

    /**
     * Does nothing while no map is held; otherwise it applies 5px side padding on a later handler
     * pass and records the values right away.
     */
    public void updateMapPadding(int topPadding, int bottomPadding) {
        if (mapController != null) {
            handler.post(() -> {
                mapController.setPadding(5, topPadding, 5, bottomPadding);
            });
            mapTopPadding = topPadding;
            mapBottomPadding = bottomPadding;
        }
    }

    /**
     * The map padding set here replaces the whole padding with zero sides and bottom, and the
     * container gets new RelativeLayout params: full width, wrapped height, only the given bottom
     * margin.
     */
    public void updateMapMargin(int topPadding, int marginBottom) {
        if (mapController != null)
            mapController.setPadding(0, topPadding, 0, 0);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = marginBottom;
        params.topMargin = 0;
        params.leftMargin = 0;
        params.rightMargin = 0;

        // Requires inicializarView to have found map_relative_layout; a null container throws
        // here.
        mapRelativeLayout.setLayoutParams(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the GPS settings request is handled; a result other than OK or CANCELED changes
        // nothing.
        if (requestCode == 1001) {
            if (resultCode != Activity.RESULT_OK) {
                if (resultCode == Activity.RESULT_CANCELED)
                    ignoreOnResumeGPSDialog = true;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == Util.LOCATION_PERMISSION_REQUEST) {
            SharedPreferences.Editor ed = getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE).edit();
            // An empty result array still records a denial but leaves permissaoGPS unchanged.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) { //GRANTED
                    // Permission counts as granted only when the first two results are both
                    // granted, e.g. [GRANTED, DENIED] stores a denial.
                    if (grantResults.length >= 2 && grantResults[1] == PackageManager.PERMISSION_GRANTED) { //GRANTED
                        permissaoGPS = true;

                        ed.putBoolean("PERMISSION_DENIED_BY_USER", false);

                        refreshLocalizacao(true);
                    } else {
                        permissaoGPS = false;

                        ed.putBoolean("PERMISSION_DENIED_BY_USER", true);
                    }
                } else {
                    permissaoGPS = false;

                    ed.putBoolean("PERMISSION_DENIED_BY_USER", true);
                }
            } else {
                ed.putBoolean("PERMISSION_DENIED_BY_USER", true);
            }
            // commit writes synchronously, so the flag is in place before the next onResume reads
            // it.
            ed.commit();
        }
    }

    /**
     * The runnable is stored as the marker's tag and each frame checks it is still the tag, so
     * starting a new animation on the same marker (or changing its tag) stops the old one at its
     * next frame.
     */
    public void animateMarkerToGB(final Marker marker, final LatLng finalPosition, final LatLngInterpolator latLngInterpolator, final float durationInMs) {
        final LatLng startPosition = marker.getPosition();
        // This local Handler shadows the field and uses the calling thread's looper.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final Interpolator interpolator = new AccelerateDecelerateInterpolator();

        marker.setTag(new Runnable() {
            long elapsed;
            float t;
            float v;

            @Override
            public void run() {
                // Calculate progress using interpolator
                if (marker.getTag() == this) {
                    elapsed = SystemClock.uptimeMillis() - start;
                    // Progress is elapsed time over duration, e.g. 250ms into 500ms gives t 0.5,
                    // which the accelerate-decelerate curve maps to 0.5, the midpoint of the path.
                    t = elapsed / durationInMs;
                    v = interpolator.getInterpolation(t);
                    marker.setPosition(latLngInterpolator.interpolate(v, startPosition, finalPosition));
                    // Repeat till progress is complete.
                    if (t < 1) {
                        // Post again 10ms later.
                        handler.postDelayed(this, 10);
                    }
                }
            }
        });
        handler.post((Runnable) marker.getTag());
    }
}
