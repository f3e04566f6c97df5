/*
 * Lets the user change their nickname and profile photo, posting each change to the configured
 * host with the stored key and an action name. A click on the photo opens an image picker, and the
 * upload flow of the parent activity later calls uploadSuccess with the new path in the inherited
 * newAlbumPath. The local name and photo URL are updated only inside success callbacks, so they
 * follow what the server accepted.
 */
package com.seltavan.opern.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.okgo.request.PostRequest;
import com.seltavan.opern.R;
import com.seltavan.opern.config.MainConfig;
import com.seltavan.opern.model.LzyResponse;
import com.seltavan.opern.tools.basic.BaseUtils;
import com.seltavan.opern.tools.basic.JsonCallback;
import com.seltavan.opern.tools.view.CircleImageView;
import com.seltavan.opern.tools.view.ClearEditText;
import com.seltavan.opern.utils.MusicUtils;
import com.soundcloud.android.crop.Crop;

import okhttp3.Call;
import okhttp3.Response;

public class SetNameActivity extends AlbumActivity implements View.OnClickListener {


	@BindView(R.id.header_img)
	public CircleImageView headerImg;
	@BindView(R.id.sub_btn)
	public Button subBtn;
	@BindView(R.id.name_edit)
	public ClearEditText nameEdit;


	/**
	 * Handles both views registered in onCreate; any other id falls through with no action.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.header_img:
				changHead();
				break;
			case R.id.sub_btn:
				changeName();
				break;
		}
	}

	/**
	 * Checks before any request: an empty field or one over 20 chars gets a toast and returns, so
	 * a 20-char name is sent but a 21-char one is not; length counts UTF-16 units.
	 */
	private void changeName() {
		final String name = nameEdit.getText().toString();
		if (TextUtils.isEmpty(name)) {
			BaseUtils.toastMessage("昵称不可为空");
			return;
		}
		if (name.length() > 20) {
			BaseUtils.toastMessage("长度最大为20");
			return;
		}
		String url = MainConfig.getHost();
		PostRequest postRequest = new PostRequest(url);
		postRequest.addParam("key", MainConfig.getKey());
		postRequest.addParam("action", "setname");
		postRequest.addParam("name", name);
		// The name is final so the callback stores exactly the value that was sent.
		postRequest.execute(new JsonCallback<LzyResponse<String>>() {
			@Override
			public void onSuccess(LzyResponse<String> response, Call call, Response resp) {
				MainConfig.getInstance().setUserName(name);
				BaseUtils.toastMessage("设置成功");
			}
		});
	}

	/**
	 * Crop.pickImage starts a picker for a result on this activity; nothing else happens here.
	 */
	private void changHead() {
		Crop.pickImage(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setname_layout);
		// Binding must follow setContentView and come before the listener calls, since the fields
		// are null until bound.
		ButterKnife.bind(this);
		initTitle("昵称设置");
		headerImg.setOnClickListener(this);
		subBtn.setOnClickListener(this);
		Glide.with(this)
				.load(MainConfig.getInstance().getPhotoUrl())
				.placeholder(R.drawable.header_logout)
				.into(headerImg);
	}


	@Override
	public void uploadSuccess() {
		// Shows the new photo at once, before the server has confirmed it.
		Glide.with(this)
				.load(MusicUtils.getImgUrl100(newAlbumPath))
				.centerCrop()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(R.drawable.sankou)
				.into(headerImg);
		String url = MainConfig.getHost();
		PostRequest postRequest = new PostRequest(url);
		postRequest.addParam("key", MainConfig.getKey());
		postRequest.addParam("action", "setphoto");
		// The server gets the raw path, while the local config stores the URL that
		// MusicUtils.getImgUrl100 builds from it, the form onCreate loads.
		postRequest.addParam("photourl", newAlbumPath);
		postRequest.execute(new JsonCallback<LzyResponse<String>>() {
			@Override
			public void onSuccess(LzyResponse<String> response, Call call, Response resp) {
				MainConfig.getInstance().setPhotoUrl(MusicUtils.getImgUrl100(newAlbumPath));
				loadEnd();
				BaseUtils.toastMessage("设置成功");
			}
		});
	}

	@Override
	public String getAlbumName() {
		return MusicUtils.generateHeaderImageName();
	}
}
