/*
 * Shows a full-screen promotional picture for an app that is not yet installed, then sends the
 * user either to that app's market page or back to the host app's launcher activity. onCreate
 * keeps only the stored full-screen push models whose package is missing from the installed list,
 * and loadNextBitmap picks one of them and loads its cached picture. When no picture loads the
 * activity finishes at once; otherwise three views open the market link through openUrl and one
 * view only finishes. A timer finishes the screen after five seconds unless a click set clicked,
 * and every onDestroy starts the launcher activity named by the RU_MAIN meta-data.
 */
package com.pribenia.commsdk.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

import com.pribenia.commsdk.model.CommonPre;
import com.pribenia.commsdk.model.PushModel;
import com.pribenia.commsdk.service.CacheDirHelper;
import com.pribenia.commsdk.util.BitmapUtils;
import com.pribenia.commsdk.util.ResourceUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class CommonStartActivity extends Activity {
    private CommonPre commonPre;
    private PushModel currentModel;
    /**
     * Index of the next model loadNextBitmap will show; it wraps to 0 after the last model.
     */
    public int currentIndex = 0;
    private List<PushModel> pushModels = new ArrayList<PushModel>();
    /**
     * Any click sets this, so the five-second timer does not close the screen while the user is
     * acting.
     */
    private boolean clicked = false;
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        // Window features must be requested before any content view is set, so this comes before
        // setContentView further down.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        // 无Notifaction Bar 全屏显示
        getWindow( ).setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN );
        
        super.onCreate( savedInstanceState );
        MobclickAgent.c( this );
        commonPre = CommonPre.getInstance( this );
        PushManager.getInstance(
                CommonStartActivity.this ).start2( );
        // Only models listed for full-screen picture display are considered; a null list leaves
        // pushModels empty and leads to finish().
        List<PushModel> pmList = commonPre.getPushMessage( )
                .getPushModelFullScreenShowPicList( );
        List<String> installedList = commonPre.getInstalledList( );
        // only show apps that are not installed yet
        if ( pmList != null ) {
            for ( int i = 0; i < pmList.size( ); i++ ) {
                // A model is kept only when its package name is absent from the installed list;
                // duplicate entries in pmList stay duplicates.
                if ( !installedList
                        .contains( pmList.get( i )
                                .getWallpaperPackageName( ) ) ) {
                    pushModels.add( pmList.get( i ) );
                }
            }
        }
        // With an empty list, size()-1 is -1, so the index resets to 0; loadNextBitmap then
        // returns null before it reads the index.
        if ( currentIndex > pushModels.size( ) - 1 ) {
            currentIndex = 0;
        }
        
        // A null bitmap (no models, no cached file, or a failed load) skips the layout and goes to
        // finish() in the else branch.
        Bitmap loadBmp = loadNextBitmap( );
        if ( loadBmp != null ) {
        // The layout and view ids are looked up by name through ResourceUtils, not through the
        // generated R class.
        setContentView(

        ResourceUtils.getResourceId(this, "layout",
                "startlay") );
        View rl=findViewById(
                ResourceUtils.getResourceId(this, "id",
                "mainlay") );
        // The cached picture becomes the background of the whole main layout, which is itself one
        // of the three market click targets.
        Drawable bgDrawable=new BitmapDrawable(loadBmp);
        rl.setBackgroundDrawable(bgDrawable);

        rl.setOnClickListener( new OnClickListener( ) {
            @Override
            public void onClick( View view ) {
                // Each handler sets clicked before acting, so the delayed finish is skipped.
                clicked = true;
                // currentModel is the model that loadNextBitmap just picked, so this link points
                // at the app whose picture is on screen.
                openUrl( "market://details?id="
                        + currentModel.getWallpaperPackageName( ) );
            }
        } );
        findViewById(
                ResourceUtils.getResourceId(this, "id",
                "googleplay") )
                .setOnClickListener(
                        new OnClickListener( ) {
                            @Override
                            public void onClick( View view ) {
                                clicked = true;
                                openUrl( "market://details?id="
                                        + currentModel
                                                .getWallpaperPackageName( ) );
                            }
                        } );
        findViewById(
                ResourceUtils.getResourceId(this, "id",
                "exit") )
                .setOnClickListener(
                        new OnClickListener( ) {
                            @Override
                            public void onClick( View view ) {
                                clicked = true;
                                // Exit only finishes; onDestroy then brings up the host's launcher
                                // activity.
                                finish( );
                            }
                        } );
        findViewById(
                ResourceUtils.getResourceId(this, "id",
                "free") )
                .setOnClickListener(
                        new OnClickListener( ) {
                            @Override
                            public void onClick( View view ) {
                                clicked = true;
                                openUrl( "market://details?id="
                                        + currentModel
                                                .getWallpaperPackageName( ) );
                            }
                        } );
        }
        else {
            // With nothing to show the activity finishes at once, but the timer below is still
            // posted and calls finish again after five seconds.
            finish();
        }
        // close automatically after five seconds unless the user interacted
        new Handler( ).postDelayed( new Runnable( ) {
            @Override
            public void run( ) {
                if ( !clicked ) {
                    finish( );
                }
            }
        } , 5000 );
    }
    
    /**
     * Returns the picture for the model at currentIndex and moves the index round-robin, so with
     * three models it goes 0, 1, 2, 0. Returns null when the list is empty, the cached file is
     * absent, the loader returns null, or the file cannot be opened.
     */
    private Bitmap loadNextBitmap( ) {
        if ( pushModels.size( ) == 0 ) {
            return null;
        }
        currentModel = pushModels.get( this.currentIndex );
        
        if ( this.currentIndex < this.pushModels.size( ) - 1 ) {
            this.currentIndex++;
        }
        else {
            this.currentIndex = 0;
        }
        // The file name is the last '/'-separated segment of the picture URL, so a URL ending in
        // /img/a.jpg gives a.jpg, which is appended directly to the cache directory path string.
        String[] urlSplit = currentModel.getWallpaperFullScreenShowPic( )
                .split( "/" );
        String imageName = urlSplit[ urlSplit.length - 1 ];
        File imageFile = new File( CacheDirHelper.getCacheDirPath( this )
                + imageName );
        if ( imageFile.exists( ) ) {
            try {
                Bitmap loadBitmap = BitmapUtils.loadBitmap( imageFile
                        .getAbsolutePath( ) );
                if ( loadBitmap != null ) {
                    return loadBitmap;
                }
            }
            catch ( FileNotFoundException e ) {
                e.printStackTrace( );
                return null;
            }
        }
        return null;
    }
    
    @Override
    protected void onDestroy( ) {
        // return to the host's launcher activity
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory( Intent.CATEGORY_LAUNCHER );
        // The class name is the package name followed by the meta-data value; package com.example
        // with value .Main gives com.example.Main.
        ComponentName cn = new ComponentName(
                getPackageName( ) ,
                getPackageName( )
                        + ResourceUtils.getMetaDataString( this , "RU_MAIN" ) );
        intent.setComponent( cn );
        startActivity( intent );
        super.onDestroy( );
    }
    @Override
    protected void onResume( ) {
        // Analytics session tracking is paired with onPause below.
        MobclickAgent.onResume( this );
        super.onResume( );
    }
    @Override
    protected void onPause( ) {
        MobclickAgent.onPause( this );
        super.onPause( );
    }
    @Override
    protected void onActivityResult( int requestCode , int resultCode , Intent data ) {
        // Returning from the market page (request code 10 from openUrl) closes this screen,
        // whatever the result.
        finish( );
        super.onActivityResult( requestCode , resultCode , data );
    }
    /**
     * The URL is started for a result, so onActivityResult finishes this activity when the user
     * comes back.
     */
    public final void openUrl( String url ) {
        Uri uri = Uri.parse( url );
        Intent it = new Intent( Intent.ACTION_VIEW , uri );
        startActivityForResult( it ,10 );
    }
}
