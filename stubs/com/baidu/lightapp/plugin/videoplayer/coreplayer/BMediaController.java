// Stand-in for the Baidu live player's BMediaController: a bar with a play/stop button and a progress bar.
package com.baidu.lightapp.plugin.videoplayer.coreplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class BMediaController extends LinearLayout {

	private final ImageButton playButton;
	private final SeekBar seekBar;
	private LivePlayerControl player;
	private LivePlayerControl.PLAYER_STATUS status = LivePlayerControl.PLAYER_STATUS.PLAYER_IDLE;

	public BMediaController(Context context) {
		this(context, null);
	}

	public BMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		playButton = new ImageButton(context);
		playButton.setImageResource(android.R.drawable.ic_media_play);
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (status == LivePlayerControl.PLAYER_STATUS.PLAYER_IDLE) {
					player.start();
				} else {
					player.exit();
				}
			}
		});
		addView(playButton);
		seekBar = new SeekBar(context);
		addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public void setMediaPlayerControl(LivePlayerControl player) {
		this.player = player;
	}

	public void UpdateUI(LivePlayerControl.PLAYER_STATUS status) {
		this.status = status;
		playButton.setImageResource(status == LivePlayerControl.PLAYER_STATUS.PLAYER_IDLE
				? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause);
	}

	public void setMax(int max) {
		seekBar.setMax(max);
	}

	public void setProgress(int progress) {
		seekBar.setProgress(progress);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
