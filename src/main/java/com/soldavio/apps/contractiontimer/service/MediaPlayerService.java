/*
 * Runs a foreground service that plays the user's classical music list, loaded from the database,
 * and keeps an ongoing notification with previous, play/pause and next buttons. onStartCommand
 * dispatches on the intent action. The start action creates the player, reloads the list and plays
 * from index 0. Pause toggles playback, previous and next move the shared static mPlayIndex around
 * the list with wraparound, and stop tears the service down. Most actions broadcast an action name
 * so screens can refresh, then rebuild the notification, whose buttons send those same actions
 * back to this service. A phone-state receiver pauses playing music when a call goes off-hook, and
 * each finished track advances to the next.
 */
package com.soldavio.apps.contractiontimer.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;

import com.soldavio.apps.contractiontimer.ContractionTimerApplication;
import com.soldavio.apps.contractiontimer.MainActivity;
import com.soldavio.apps.contractiontimer.R;
import com.soldavio.apps.contractiontimer.custom.SimpleMediaPlayer;
import com.soldavio.apps.contractiontimer.database.DatabaseManager;
import com.soldavio.apps.contractiontimer.database.RequestTypeDb;
import com.soldavio.apps.contractiontimer.entry.ClassicalMusicItemEntry;
import com.soldavio.apps.contractiontimer.listener.OnPlayerEventListener;

import java.util.ArrayList;
import java.util.HashMap;

public class MediaPlayerService extends Service implements OnPlayerEventListener
{    
    /**
     * Nothing in this class writes this flag.
     */
    public static boolean IS_SERVICE_RUNNING = false;

    private ArrayList<ClassicalMusicItemEntry> musicList = new ArrayList<>();    
    private DatabaseManager databaseManager;  
    private SimpleMediaPlayer player;        
    private PhoneStateReceiver phoneStateReceiver;
    private Context context;
    /**
     * Static, so other classes read the current track index straight from the class; every start
     * action resets it to 0.
     */
    public static int mPlayIndex;
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {            
        // A null intent, which Android delivers when it restarts a sticky service, does nothing
        // and keeps the service sticky.
        if (intent != null)
        {
            if (intent.getAction().equals("com.soldavio.apps.contractiontimer.ACTION_STARTFOREGROUND"))
            {
                // The player is created once and reused across start commands, with this service
                // passed in as its event listener.
                if(player == null)
                    player =new SimpleMediaPlayer(context, this);

                // loadMusicList clears musicList first, so repeated start commands replace the
                // list rather than appending to it.
                loadMusicList();

                if(!musicList.isEmpty())
                {
                    player.init(musicList);

                    mPlayIndex = 0;
                    player.play(mPlayIndex);
                }

                // The play broadcast goes out even when the list is empty and nothing started.
                sendBroadcastAction("com.soldavio.apps.contractiontimer.ACTION_CLASSICAL_MUSIC_PLAY");
            }
            else 
            {
                // The other branches call player directly, so they rely on an earlier start action
                // having created it. Pause toggles: playing music pauses, paused music resumes,
                // and the broadcast carries the resulting isPlaying state.
                if (intent.getAction().equals("com.soldavio.apps.contractiontimer.ACTION_CLASSICAL_MUSIC_PAUSE"))
                {
                    if(player.isPlaying())
                    {
                        player.pause();
                    }
                    else
                    {
                        player.restart();
                    }

                    sendBroadcastAction("com.soldavio.apps.contractiontimer.ACTION_CLASSICAL_MUSIC_PAUSE");
                }
                else if (intent.getAction().equals("com.soldavio.apps.contractiontimer.ACTION_CLASSICAL_MUSIC_PREV"))
                {
                    // play(index) stops the current track before the previous one starts.
                    player.play(beforeMusicPlaying());

                    sendBroadcastAction("com.soldavio.apps.contractiontimer.ACTION_LIST_POSITION_REFRESH");
                }
                else if (intent.getAction().equals("com.soldavio.apps.contractiontimer.ACTION_CLASSICAL_MUSIC_PLAY"))
                {
                    // Replays the track at the current mPlayIndex, then returns before the
                    // notification is rebuilt.
                    if(!musicList.isEmpty())
                        player.play(mPlayIndex);

                    sendBroadcastAction("com.soldavio.apps.contractiontimer.ACTION_LIST_POSITION_REFRESH");
                    return START_STICKY;
                }
                else if (intent.getAction().equals("com.soldavio.apps.contractiontimer.ACTION_CLASSICAL_MUSIC_NEXT"))
                {
                    // With three tracks at index 2, nextMusicPlaying wraps to 0 and track 0 plays.
                    player.play(nextMusicPlaying());

                    sendBroadcastAction("com.soldavio.apps.contractiontimer.ACTION_LIST_POSITION_REFRESH");
                }
                else if (intent.getAction().equals("com.soldavio.apps.contractiontimer.ACTION_STOPFOREGROUND")) 
                {
                    player.stop();

                    sendBroadcastAction("com.soldavio.apps.contractiontimer.ACTION_CLASSICAL_MUSIC_STOP");

                    // stopForeground(true) also removes the notification. stopSelf leads to
                    // onDestroy, which unregisters the phone receiver.
                    stopForeground(true);
                    stopSelf();

                    return START_STICKY;
                }
                else
                {
                    // Unrecognised actions are ignored and leave the notification untouched.
                    return START_STICKY;
                }
            }
            
            // Reached only after the start, pause, previous and next actions, so the track name
            // and play/pause icon match the new state.
            showNotification();
        }

        return START_STICKY;        
    }

   
    @Override
    public IBinder onBind(Intent intent)
    {
        // Started-only service; returning null means clients cannot bind to it.
        return null;
    }      
    
    @Override
    public void onCreate()
    {
        super.onCreate();

        // The application context is used for the player and the database, so neither holds a
        // reference to this service instance.
        context = ContractionTimerApplication.getContext();   
        databaseManager = DatabaseManager.getSingleton(context);      
     
        IntentFilter intentFilter = new IntentFilter();
        phoneStateReceiver = new PhoneStateReceiver();
        intentFilter.addAction("android.intent.action.PHONE_STATE"); 
        // Registered for the whole life of the service and paired with the unregister in
        // onDestroy.
        registerReceiver(phoneStateReceiver, intentFilter);
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if(phoneStateReceiver != null)
        {
            phoneStateReceiver.clearAbortBroadcast();
            unregisterReceiver(phoneStateReceiver);      
            phoneStateReceiver = null;
        }

        if(player != null)
        {
            player.stop();
        }
               
    }    
    
    /**
     * Builds the ongoing notification and moves the service to the foreground. It reads
     * musicList.get(mPlayIndex), so mPlayIndex must point inside a non-empty list; an empty list
     * shows no track name.
     */
    private void showNotification()
    {
        Bitmap bitmap;
        Intent mainActivityIntent;        
        Intent prevServiceIntent;
        Intent playServiceIntent;
        Intent nextServiceIntent;
        PendingIntent mainActivityPendingIntent;
        PendingIntent prevServicePendingIntent;
        PendingIntent playServicePendingIntent;
        PendingIntent nextServicePendingIntent;
        NotificationCompat.Builder notificationBuilder;
     
        mainActivityIntent = new Intent(this, MainActivity.class);
        mainActivityIntent.setAction("com.soldavio.apps.contractiontimer.ACTION_GOTO_MAIN");

        // The three service PendingIntents share request code 0 but differ in action, so Android
        // keeps them as separate intents.
        mainActivityPendingIntent =  PendingIntent.getActivity(this, 0, mainActivityIntent, 0);
        prevServiceIntent = new Intent(this, MediaPlayerService.class);
        prevServiceIntent.setAction("com.soldavio.apps.contractiontimer.ACTION_CLASSICAL_MUSIC_PREV");
        prevServicePendingIntent =  PendingIntent.getService(this, 0, prevServiceIntent, 0);
        playServiceIntent = new Intent(this, MediaPlayerService.class);
        playServiceIntent.setAction("com.soldavio.apps.contractiontimer.ACTION_CLASSICAL_MUSIC_PAUSE");
        playServicePendingIntent =  PendingIntent.getService(this, 0, playServiceIntent, 0);
        nextServiceIntent = new Intent(this, MediaPlayerService.class);
        nextServiceIntent.setAction("com.soldavio.apps.contractiontimer.ACTION_CLASSICAL_MUSIC_NEXT");
        nextServicePendingIntent =  PendingIntent.getService(this, 0, nextServiceIntent, 0);
        
        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.app_logo_icon);

        // Android 8.0 and later need a channel before posting. Calling createNotificationChannel
        // again with the same ID on each rebuild is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            String NOTIF_CHANNEL_ID = "contrection_timer_service_channel";
            String NOTIF_CHANNEL_NAME= "Contrection Timer Service Channel";

            NotificationChannel notificationChannel = new NotificationChannel(NOTIF_CHANNEL_ID, NOTIF_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);

            notificationBuilder = new NotificationCompat.Builder(this, NOTIF_CHANNEL_ID);
        }
        else
        {
            notificationBuilder = new NotificationCompat.Builder(this);
        }

        // The middle button shows a pause icon while playing and a play icon otherwise, but both
        // send the pause action, which toggles.
        notificationBuilder.setContentTitle("ContractionTimer Music")
                .setTicker("ContractionTimer Music")
                .setContentText(musicList.isEmpty() ? null : musicList.get(mPlayIndex).getValue("AudioName"))
                .setSmallIcon(R.drawable.app_logo_noti_icon)
                .setLargeIcon(Bitmap.createScaledBitmap(bitmap, 150, 150, false))
                .setContentIntent(mainActivityPendingIntent)
                .setOngoing(true)
                .addAction(android.R.drawable.ic_media_previous, null, prevServicePendingIntent)
                .addAction(player.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play, null, playServicePendingIntent)
                .addAction(android.R.drawable.ic_media_next, null, nextServicePendingIntent)
                .build();

        // Reusing the same notification ID makes each call update the one ongoing notification in
        // place instead of adding another.
        startForeground(ContractionTimerApplication.NOTIFICATION_FOREGROUND_SERVICE, notificationBuilder.build());
    }
    
    private void sendBroadcastAction(String actionName)
    {
        Intent broadcastIntent = new Intent(actionName);

        // Position refreshes carry mPlayIndex as MUSIC_POSITION, and pause carries the new playing
        // state as MUSIC_PLAY_STATE. Every other action is sent with no extras.
        if(actionName.equals("com.soldavio.apps.contractiontimer.ACTION_LIST_POSITION_REFRESH"))
        {
            broadcastIntent.putExtra("MUSIC_POSITION", mPlayIndex);
        }
        else if(actionName.equals("com.soldavio.apps.contractiontimer.ACTION_CLASSICAL_MUSIC_PAUSE"))
        {
            broadcastIntent.putExtra("MUSIC_PLAY_STATE", player.isPlaying());
        }

        sendBroadcast(broadcastIntent);
    }

    private void loadMusicList()
    {
        ArrayList<HashMap<String, String>> tempList;
        ClassicalMusicItemEntry classicalMusicEntry;


        musicList.clear();

        // musicList keeps the row order the query returns, and mPlayIndex indexes into that order.
        tempList = databaseManager.requestDataBase(RequestTypeDb.readClassicalMusicSortSelectIndex, null);

        // A null or empty result leaves musicList empty, so the start action plays nothing.
        if(tempList != null && !tempList.isEmpty())
        {
            for(HashMap<String, String> map : tempList)
            {
                classicalMusicEntry = new ClassicalMusicItemEntry();
                classicalMusicEntry.setValue("FilePath", map.get("FilePath"));
                classicalMusicEntry.setValue("AudioName", map.get("AudioName"));
                classicalMusicEntry.setValue("ProvideType", map.get("ProvideType"));
                classicalMusicEntry.setValue("SelectStatus", map.get("SelectStatus"));
                classicalMusicEntry.setValue("SelectOrder", map.get("SelectOrder"));
                classicalMusicEntry.setValue("ListOrder", map.get("ListOrder"));
                musicList.add(classicalMusicEntry);
            }
        }
    }
    
    /**
     * Steps back one track with wraparound and stores the result in mPlayIndex as well as
     * returning it. With three tracks, index 0 goes to 2 and index 2 goes to 1. A single track
     * always gives 0.
     */
    public int beforeMusicPlaying()
    {
        int playIndex;        

        playIndex = 0;
        
        if(musicList.size() == 1)
        {            
            playIndex = 0;
            mPlayIndex = playIndex;            
        }
        else
        {
            if(mPlayIndex != 0 || musicList.size() <= 1)
                --mPlayIndex;
            else
                mPlayIndex = musicList.size() - 1;
            
            playIndex = mPlayIndex;
        }
        
        return playIndex;
    }
    
    /**
     * Steps forward one track with wraparound and updates mPlayIndex too. With three tracks, index
     * 0 goes to 1 and index 2 goes to 0. A single track always gives 0, and an index past the last
     * one comes back unchanged.
     */
    public int nextMusicPlaying()
    {
        int playIndex;      
        
        playIndex = mPlayIndex;
        
        if(musicList.size() == 1)
        {            
            playIndex = 0;
            mPlayIndex = playIndex;            
        }
        else
        {
            if(mPlayIndex == musicList.size() - 1)
            {
                mPlayIndex = 0;
                playIndex = mPlayIndex;
            }
            else if(mPlayIndex < musicList.size() - 1)
            {
                ++mPlayIndex;
                playIndex = mPlayIndex;
            }
        }
        
        return playIndex;
    }
    
    /**
     * An inner class, so it reads and pauses the enclosing service's player and rebuilds its
     * notification.
     */
    private class PhoneStateReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            int callState;
            TelephonyManager telephonyManager;
            
            if(intent.getAction().equals("android.intent.action.PHONE_STATE"))
            {
                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  
                
                callState = telephonyManager.getCallState();

                switch(callState)
                {
                // Idle and ringing do nothing: music keeps playing while the phone rings and does
                // not resume after the call ends.
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // A call only pauses music that is playing. Paused music stays paused, and a
                    // service restarted without a player has nothing to pause.
                    if(player != null && player.isPlaying())
                    {
                        player.pause();

                        sendBroadcastAction("com.soldavio.apps.contractiontimer.ACTION_CLASSICAL_MUSIC_PAUSE");

                        showNotification();
                    }
                    break;
                default:
                    break;
                }
            }          
        }
    }   


    @Override
    public void onPlayerSongStart(String musicPath, int playIndex, int musicDuration) 
    {                                  
        
    }

    @Override
    public void onPlayerSongComplete()
    {        
         // Because nextMusicPlaying wraps from the last track to 0, the list loops until the
         // service is stopped.
         player.play(nextMusicPlaying());
         
         sendBroadcastAction("com.soldavio.apps.contractiontimer.ACTION_LIST_POSITION_REFRESH");

         showNotification();
    }    
}
