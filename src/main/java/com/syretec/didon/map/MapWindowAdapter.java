/*
 * Supplies custom AMap info windows, choosing the layout from the object attached to each marker.
 * A marker whose object prints as "center" gets the view_marker layout showing the title held in
 * the shared MarkerOptions. Any other marker is treated as a NearbyUser and gets a card with
 * distance, service name, portrait and price; tapping the card opens a private chat. setTitle
 * writes into that MarkerOptions, so it must run before the center window is drawn to show the new
 * title.
 */
package com.syretec.didon.map;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.solratro.mui.view.MCircleImg;
import com.syretec.didon.R;
import com.syretec.didon.domain.NearbyUser;
import com.syretec.didon.ui.chat.RongIMUtils;

public class MapWindowAdapter implements AMap.InfoWindowAdapter{

	Context activity ;
	MarkerOptions markerOptions ;
	
	public MapWindowAdapter(Context activity,MarkerOptions markerOptions) {
		super();
		this.activity = activity;
		this.markerOptions = markerOptions;
	}


	public void setTitle(String title){
		View view = View.inflate(activity, R.layout.view_marker, null);
		TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		TextView tvContent = (TextView) view.findViewById(R.id.tvContent);

		tvTitle.setText(title);
		tvContent.setText(title);
		// Only this line has lasting effect; getInfoWindow later reads the title back from
		// markerOptions.
		markerOptions.title(title);
	}
	@Override
	public View getInfoWindow(Marker marker) {
		View view ;
		// Every marker that is not "center" must carry a NearbyUser, otherwise the cast below
		// throws ClassCastException.
		if(marker.getObject().toString().equals("center")){
			view = View.inflate(activity, R.layout.view_marker, null);
			TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
			TextView tvContent = (TextView) view.findViewById(R.id.tvContent);

			tvContent.setText(markerOptions.getTitle());
		}else{
			final NearbyUser user = (NearbyUser) marker.getObject();
			// Users without service info get no custom window.
			if(user.getServiceInfo() == null) return null ;
			
			view = View.inflate(activity, R.layout.item_near_user_window, null);
			TextView distance = (TextView) view.findViewById(R.id.distance);
			TextView title = (TextView) view.findViewById(R.id.title);
			TextView servicePrice = (TextView) view.findViewById(R.id.servicePrice);
			MCircleImg mcHead = (MCircleImg) view.findViewById(R.id.mcHead);

			distance.setText(user.getDistance() + "km");
			title.setText(user.getServiceInfo().getServiceName());
			// Appends imageView2 parameters of 120 by 120 to the portrait URL before Glide loads
			// it into the round image.
			Glide.with(activity)
			.load(user.getPortrait() + "?imageView2/1/w/" + 120 + "/h/" + 120)
			.into(mcHead);
			servicePrice.setText("￥" + user.getServiceInfo().getServicePrice());
			
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					RongIMUtils.startPrivateChat(activity, user.getUserId(), user.getRealName());
				}
			});
		}
		
		return view;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

}
