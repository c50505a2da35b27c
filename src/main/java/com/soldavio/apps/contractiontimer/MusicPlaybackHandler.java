/*
 * Returns the music screen to its stopped state when it receives message 0, restoring the
 * play-start buttons and list view and then asking MediaPlayerService to leave the foreground. The
 * service command is sent only while the service's static running flag is set, and other message
 * codes are ignored.
 */
package com.soldavio.apps.contractiontimer;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.soldavio.apps.contractiontimer.service.MediaPlayerService;

/**
 * 음악 재생 핸들러
 * 1. 버튼 아이콘 변경
 * 2. MediaplayerService Command STOP_FOREGROUND 실행
 */
class MusicPlaybackHandler extends Handler {

    final MenuClassicalMusicFragment fragment;

    MusicPlaybackHandler(MenuClassicalMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 0:

                //재생시작 상태로 돌아오기위해 예비 버튼들 Visibility 설정
                fragment.pauseButton.setBackgroundResource(R.drawable.button_icon_pause);
                fragment.playLayout.setVisibility(View.VISIBLE);

                // Hiding the playback controls and dividers leaves only the play layout shown.
                fragment.stopLayout.setVisibility(View.GONE);
                fragment.pauseLayout.setVisibility(View.GONE);
                fragment.prevLayout.setVisibility(View.GONE);
                fragment.nextLayout.setVisibility(View.GONE);

                fragment.firstDivider.setVisibility(View.GONE);
                fragment.secondDivider.setVisibility(View.GONE);
                fragment.thirdDivider.setVisibility(View.GONE);

                //start/stop 버튼 바탕 이미지를 미출력으로 변경
                fragment.titleLayout.setVisibility(View.GONE);
                fragment.listView.setVisibility(View.VISIBLE);
                fragment.noteImage.setVisibility(View.GONE);

                //서비스 Stop command 생성
                Intent intent = new Intent(fragment.context, MediaPlayerService.class);
                //Service 가 시작되었는지 확인후 command 전송
                if (MediaPlayerService.IS_SERVICE_RUNNING) {
                    // The flag is cleared before the command is sent, so a repeated message 0
                    // resets the views but does not send the stop command twice.
                    intent.setAction("com.soldavio.apps.contractiontimer.ACTION_STOPFOREGROUND");
                    MediaPlayerService.IS_SERVICE_RUNNING = false;
                    fragment.context.startService(intent);
                }
                break;
        }
    }
}
