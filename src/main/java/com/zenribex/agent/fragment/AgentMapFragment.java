/*
 * Shows an agent's listings as pins on a Google map inside a fragment, with optional area
 * outlines, and opens a property screen when a pin's info window is tapped. newInstance packs the
 * dots, their paired property items, the flags and an encoded polygon into arguments. Once the map
 * is ready, those arguments are read back, the polygons are drawn and an info window adapter is
 * chosen. loadMapData then adds the markers, records each marker's data by ID and fits the camera.
 * A tap either opens the property directly or starts a listing lookup whose bus events lead to the
 * same screen.
 */
package com.zenribex.agent.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.zenribex.R;
import com.zenribex.agent.ListingsMapActivity;
import com.zenribex.core.activity.HsActivity;
import com.zenribex.core.api.APIFacade;
import com.zenribex.core.api.ImageSize;
import com.zenribex.core.view.HsImageView;
import com.zenribex.explore.adapter.HSInfoWindowAdapter;
import com.zenribex.map.HsMapUtilities;
import com.zenribex.snap.activity.ActivityEndpoint;
import com.zenribex.snap.api.event.ListingDetailResultEvent;
import com.zenribex.snap.api.event.PropertyAddressItemResultEvent;
import com.zenribex.snap.api.model.HsPropertyAddressItem;
import com.zenribex.snap.api.model.ListingDetailDelegate;
import com.zenribex.snap.api.model.PropertyAddressItemDelegate;
import com.zenribex.snap.model.SListingStatus;
import com.zenribex.snap.model.SpecialFeature;
import com.zenribex.user.api.model.HsListingMapDot;
import com.zenribex.util.BitmapUtil;
import com.zenribex.util.BusDriver;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

/**
 * Must be attached to an HsActivity, because onAttach rejects any other host. The MapView receives
 * every lifecycle call forwarded from this fragment.
 */
@dagger.hilt.android.AndroidEntryPoint(androidx.fragment.app.Fragment.class)
public class AgentMapFragment extends Hilt_AgentMapFragment {

    private static final String LOG_TAG = "AgentMapFragment";

    /**
     * Used as marker titles for role pins when showPlacard is false.
     */
    private static final String ROLE_LISTING_STR = "Listing Agent";
    private static final String ROLE_BUYER_STR = "Buyer's Agent";
    private static final String ROLE_BOTH_STR = "Both Sides";

    private static final String ARG_LISTING_MAP_DOT = "listing_map_dot";
    private static final String ARG_PROPERTY_ITEMS = "property_items";
    private static final String ARG_SHOW_PLACARD = "show_placard";
    private static final String ARG_CONVERSATION_ID = "conversation_id";
    private static final String ARG_POLYGON = "polygon";

    /**
     * Role bit flags tested with & in getMarkerOptions; ROLE_BOTH is 1 + 2 = 3, with both bits
     * set.
     */
    public static final int ROLE_LISTING = 1;
    public static final int ROLE_BUYER = 2;
    public static final int ROLE_BOTH = ROLE_LISTING + ROLE_BUYER;

    /**
     * ROLE_SCHOOL is a bit of its own, 4, apart from ROLE_BOTH; getMarkerOptions tests it first, so
     * exactly 4 gets the school pin and 3 the both-sides pin.
     */
    public static final int ROLE_SCHOOL = 4;

    /**
     * Edge padding in pixels, passed to newLatLngBounds when the camera is fitted.
     */
    private static final int MAP_PADDING = 1;

    @Inject
    public Bus bus;
    @Inject
    public APIFacade apiFacade;

    private MapView mapView;
    /**
     * Assigned only in onMapReady, so it is null before the async map load completes.
     */
    private GoogleMap map;
    /**
     * Starts at 0, which matches neither 1 nor 4. The first toggle tap therefore yields 1
     * (normal), and only the second tap switches to hybrid.
     */
    private int mapType;

    private HsActivity parentActivity;
    private RelativeLayout layout;

    /**
     * Per-marker data keyed by Marker.getId(). first is the property item paired by index, or null
     * when none was given; second is the dot's listing ID. It is filled in onMapReady and is null
     * until then.
     */
    Map<String, Pair<HsPropertyAddressItem, Long> > markerData;
    /**
     * Last polygon added by setPolygonOptions. When several polygons are drawn, the map type
     * toggle recolors only this one.
     */
    private Polygon currentPolygon;

    /**
     * Read from the arguments in onMapReady. A nonzero value selects the custom info window, pins
     * colored by status and status labels.
     */
    private int conversationId = 0;

    /**
     * Arguments are set only when mapDots is non-null. Otherwise getArguments() stays null and the
     * map opens with no markers, no polygon and the default adapter. propertyItems is paired with
     * mapDots by list index, and both lists are stored through putSerializable.
     */
    public static AgentMapFragment newInstance(ArrayList<HsListingMapDot> mapDots,
                                               boolean showPlacard,int conversationId, ArrayList<HsPropertyAddressItem> propertyItems , String polygon) {
        AgentMapFragment f = new AgentMapFragment();

        if (mapDots != null) {
            Bundle args = new Bundle();
            args.putSerializable(ARG_LISTING_MAP_DOT, mapDots);
            args.putSerializable(ARG_PROPERTY_ITEMS,propertyItems);
            args.putBoolean(ARG_SHOW_PLACARD, showPlacard);
            args.putInt(ARG_CONVERSATION_ID,conversationId);
            args.putString(ARG_POLYGON,polygon);

            f.setArguments(args);
        }

        return f;
    }

    @Override
    public void onAttach(Activity a) {
        super.onAttach(a);

        if (a instanceof HsActivity) {
            parentActivity = (HsActivity) a;
        }
        else {
            throw new IllegalStateException("Parent activity must be an instance of " + HsActivity.class.getName());
        }
    }

    @Override
    public void onDetach() {
        // Cleared so that bus results and clicks arriving after detach see null and skip the
        // spinner and navigation.
        parentActivity = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
         layout = (RelativeLayout) inflater.inflate(R.layout.agent_frag_listing_map, container, false);

        return layout;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The MapView is built in code and appended to the inflated layout, so it sits above the
        // layout's own children; the map mode button is later brought to the front for that
        // reason.
        // A view made again, e.g. back from the back stack, releases the map of the view before.
        if (mapView != null) {
            mapView.onDestroy();
        }
        mapView = new MapView(getActivity());
        layout.addView(mapView);

        // The saved state must be forwarded before getMapAsync. onResume, onPause, onDestroy and
        // onLowMemory forward to mapView in the same way.
        mapView.onCreate(savedInstanceState);

        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap gmap) {
                map = gmap;

                List<HsListingMapDot> mapDots = null;
                ArrayList<HsPropertyAddressItem> propertyItems = null;
                String polygon = null;
                boolean showPlacard = false;
                // With no arguments the defaults remain: no dots, no polygon, no placard, and
                // conversationId keeps its current value.
                Bundle args = getArguments();
                String title = null;

                if (args != null) {
                    mapDots = (List<HsListingMapDot>) args.getSerializable(ARG_LISTING_MAP_DOT);
                    propertyItems = (ArrayList<HsPropertyAddressItem>) args.getSerializable(ARG_PROPERTY_ITEMS);
                    showPlacard = args.getBoolean(ARG_SHOW_PLACARD);
                    conversationId = args.getInt(ARG_CONVERSATION_ID);
                    polygon = args.getString(ARG_POLYGON);
                }
                if (showPlacard) {
                    // Placard mode casts the host to ListingsMapActivity to read its action bar
                    // title. That title later labels school markers.
                    title = String.valueOf(((ListingsMapActivity) getActivity()).getSupportActionBar().getTitle());
                    if (polygon != null) {
                        if (polygon.contains("$")) { //which means that there are more than one polygon in the string
                            // Each '$'-separated piece is decoded and drawn as its own polygon, so
                            // currentPolygon ends up as the last piece.
                            String[] polygonStrings = polygon.split("\\$");
                            for (String polStr : polygonStrings)//get a latLng list for each polygon and add in the map
                            {
                                List<LatLng> polygonLatLng = HsMapUtilities.getListOfLatLngFromEncodedPolylineString(polStr);
                                setPolygonOptions(polygonLatLng, map);
                            }
                        } else {
                            List<LatLng> polygonLatLng = HsMapUtilities.getListOfLatLngFromEncodedPolylineString(polygon);
                            setPolygonOptions(polygonLatLng, map);
                        }
                    }
                    // getInfoAdapter expects a '$'-separated title and an image URL in the
                    // snippet, which is how getMarkerOptions builds markers in placard and
                    // conversation modes.
                    map.setInfoWindowAdapter(getInfoAdapter());
                }
                else if (conversationId != 0)
                {
                    map.setInfoWindowAdapter(getInfoAdapter());
                }
                else {
                    map.setInfoWindowAdapter(new HSInfoWindowAdapter(parentActivity.getApplicationContext()));
                }

                // Must run after map is assigned. It adds the markers and returns the marker-ID
                // map that the click handling reads.
                markerData = loadMapData(requireContext(),map, mapDots,propertyItems,showPlacard,conversationId,title, polygon);

                map.setOnInfoWindowClickListener(new OnListingClickListener(apiFacade, markerData));
                map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {

                        // Looks up the pair stored for the tapped marker. A stored property item
                        // opens the property screen directly through its delegate.
                        HsPropertyAddressItem propertyAddressItem = markerData.get(marker.getId()).first;
                         Long listingID = markerData.get(marker.getId()).second;
                        if (propertyAddressItem!= null) {
                            PropertyAddressItemDelegate propertyAddressItemDelegate = propertyAddressItem.delegate();
                            Intent intent = new Intent(getActivity(), ActivityEndpoint.class);
                            intent.putExtra(ActivityEndpoint.PROPERTY_ADDRESS_ITEM_DELEGATE_TAG, propertyAddressItemDelegate);
                            getActivity().startActivity(intent);
                        }
                        else if(listingID != null && listingID != 0)
                        {
                                apiFacade.lookupListingInfo(listingID,null,null,null);
                                if(parentActivity!= null) parentActivity.setSupportProgressBarIndeterminateVisibility(true);
                            }

                    }
                });

                ImageButton toggleButton = (ImageButton) view.findViewById(R.id.map_mode_button);
                toggleButton.bringToFront();
                if(toggleButton!= null)
                {
                    toggleButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int mapTypeNew;
                            mapTypeNew = mapType == GoogleMap.MAP_TYPE_HYBRID ? GoogleMap.MAP_TYPE_NORMAL : GoogleMap.MAP_TYPE_HYBRID;
                            map.setMapType(mapTypeNew );
                            mapType = mapTypeNew;
                            // Light colors suit the normal map and dark ones the hybrid imagery.
                            // The light pair is the same one setPolygonOptions starts with.
                            if(currentPolygon!= null) {
                                if (mapType == GoogleMap.MAP_TYPE_NORMAL) {
                                    currentPolygon.setStrokeColor(ContextCompat.getColor(getContext(), com.zenribex.citysnap.R.color.explore_polygon_stroke));
                                    currentPolygon.setFillColor(ContextCompat.getColor(getContext(), com.zenribex.citysnap.R.color.explore_polygon_fill));
                                } else {
                                    currentPolygon.setStrokeColor(ContextCompat.getColor(getContext(), com.zenribex.citysnap.R.color.explore_polygon_stroke_dark));
                                    currentPolygon.setFillColor(ContextCompat.getColor(getContext(), com.zenribex.citysnap.R.color.explore_polygon_fill_dark));
                                }
                            }
                        }
                    });
                }



            }
        });

    }

    /**
     * Adds one filled polygon from the decoded points and keeps it as currentPolygon. A null or
     * empty list adds nothing and leaves currentPolygon unchanged. A new polygon always starts
     * with the light colors.
     */
    public void setPolygonOptions(List<LatLng> polygonLatLng, GoogleMap map ) {
        if(polygonLatLng != null && !polygonLatLng.isEmpty())
        {
            PolygonOptions polygonOptions = new PolygonOptions();
            for (LatLng l : polygonLatLng)
                polygonOptions.add(l);
            polygonOptions.strokeColor(ContextCompat.getColor(getContext(),com.zenribex.citysnap.R.color.explore_polygon_stroke));
            polygonOptions.fillColor(ContextCompat.getColor(getContext(),com.zenribex.citysnap.R.color.explore_polygon_fill));
            currentPolygon = map.addPolygon(polygonOptions);
        }


    }

    /**
     * Shared across adapter calls. popup is inflated once and reused, and lastMarker lets a repeat
     * call for the same marker return the view already filled.
     */
    private Marker lastMarker = null;
    private View popup = null;

    /**
     * getInfoWindow returns null, so the map keeps its default window frame and only the contents
     * come from popup.
     */
    private GoogleMap.InfoWindowAdapter getInfoAdapter() {
        return new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(final Marker marker) {

                if (popup == null) {
                    popup = View.inflate(getActivity(), R.layout.marker_info_window, null);
                }

                // Contents are rebuilt only when the marker changes. After the image loads,
                // showInfoWindow asks the map to redraw; the marker ID still matches lastMarker,
                // so the filled popup is returned as is, now with its image.
                if (lastMarker == null || !lastMarker.getId().equals(marker.getId())) {
                    lastMarker = marker;

                    // Text before the first '$' is the address. A second part longer than one
                    // character is the price, shown with '$' added back. For a title 'A$250' the
                    // parts are 'A' and '250', and the price reads '$250'. For 'A' alone, price,
                    // status and image are hidden.
                    String[] parts = marker.getTitle().split("\\$");
                    String imageUrl = marker.getSnippet();

                    TextView price = (TextView) popup.findViewById(R.id.price);
                    TextView address = (TextView) popup.findViewById(R.id.address);
                    TextView status = (TextView) popup.findViewById(R.id.status);
                    HsImageView image = (HsImageView) popup.findViewById(R.id.image);

                    address.setText(parts[0]);

                    if (parts.length > 1 && parts[1].length() > 1) {

                        price.setText("$" + parts[1]);

                        price.setVisibility(View.VISIBLE);
                        status.setVisibility(View.VISIBLE);
                        image.setVisibility(View.VISIBLE);

                        address.setText(parts[0] );

                        // In conversation mode the label follows getListingStatus for the marker's
                        // paired property item, and its codes 0 to 5 match the cases below.
                        // Otherwise every priced marker reads as for sale in green.
                        if( conversationId != 0 )
                        {

                            Resources res = getResources();
                            switch(getListingStatus(markerData.get(marker.getId()).first.delegate()))
                            {
                                case 0:
                                    status.setText(getString(com.zenribex.citysnap.R.string.offmarket));
                                    status.setBackgroundColor(res.getColor(com.zenribex.citysnap.R.color.marker_blue));
                                    break;
                                case 1:
                                    status.setText(getString(com.zenribex.citysnap.R.string.openHouse));
                                    status.setBackgroundColor(res.getColor(com.zenribex.citysnap.R.color.marker_purple));
                                    break;
                                case 2:
                                    status.setText(getString(com.zenribex.citysnap.R.string.for_sale));
                                    status.setBackgroundColor(res.getColor(com.zenribex.citysnap.R.color.marker_green));
                                    break;
                                case 3:
                                    status.setText(getString(com.zenribex.citysnap.R.string.sold));
                                    status.setBackgroundColor(res.getColor(com.zenribex.citysnap.R.color.marker_red));
                                    break;
                                case 4:
                                    status.setText(getString(com.zenribex.citysnap.R.string.contract));
                                    status.setBackgroundColor(res.getColor(com.zenribex.citysnap.R.color.marker_orange));
                                    break;
                                case 5:
                                    status.setText(getString(com.zenribex.citysnap.R.string.comingSoon));
                                    status.setBackgroundColor(res.getColor(com.zenribex.citysnap.R.color.marker_yellow));
                                    break;
                            }
                        }
                        else
                        {
                            status.setText(getString(com.zenribex.citysnap.R.string.for_sale));
                            status.setBackgroundColor(getResources().getColor(com.zenribex.citysnap.R.color.marker_green));
                        }

                        // The snippet holds the small image URL set in getMarkerOptions. The
                        // callback re-shows the window only if it is still open when loading
                        // finishes.
                        if (imageUrl != null) {
                            image.setImageUrlWithCallback(imageUrl, HsImageView.DefaultImage.DEFAULT, new Callback() {
                                @Override
                                public void onSuccess() {
                                    if (marker != null
                                            && marker.isInfoWindowShown()) {
                                        marker.showInfoWindow();
                                    }
                                }

                                @Override
                                public void onError() { }
                            });
                        }

                    } else {

                        price.setVisibility(View.GONE);
                        status.setVisibility(View.GONE);
                        image.setVisibility(View.GONE);
                    }
                }

                return popup;
            }
        };

    }

    /**
     * Maps a property's status bits to the code used by the info window switch. Active with open
     * house gives 1, active coming soon 5, other active 2, closed 3 and contract 4. A null status,
     * or none of these, gives 0. Open house is checked before coming soon, so a listing with both
     * gets 1.
     */
    private  int getListingStatus(PropertyAddressItemDelegate propertyAddressItemDelegate) {

        if(propertyAddressItemDelegate.getSListingStatus()!= null)
        {
            Set<SListingStatus> sListingStatuses = SListingStatus.getSetFromInteger(propertyAddressItemDelegate.getSListingStatus());
            Set<SpecialFeature> specialFeatures = SpecialFeature.getSpecialFeaturesFromInteger(propertyAddressItemDelegate.getSpecialFeature());
            if (sListingStatuses.contains(SListingStatus.ACTIVE)) {
                if (specialFeatures.contains(SpecialFeature.OPEN_HOUSE))
                    return 1;
                else if (specialFeatures.contains(SpecialFeature.COMING_SOON))
                    return 5;
                else
                    return 2;
            } else if (sListingStatuses.contains(SListingStatus.CLOSED)) {
                return 3;
            } else if (sListingStatuses.contains(SListingStatus.CONTRACT))
                return 4;
           }
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();

        mapView.onResume();
        // Registration lasts only while the fragment is resumed, so lookup results that arrive
        // while it is paused are not delivered here.
        BusDriver.tryBusRegister(LOG_TAG, bus, this);
    }

    @Override
    public void onPause() {
        BusDriver.tryBusUnregister(LOG_TAG, bus, this);
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        // Hides the spinner shown when a listing lookup starts, in case no result arrived before
        // the fragment stopped.
        if (parentActivity != null) {
            parentActivity.setSupportProgressBarIndeterminateVisibility(false);
        }

        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        mapView.onLowMemory();
    }

    @Subscribe
    public void onListingDetailResultEvent(ListingDetailResultEvent event)
    {
        // First step of the lookup chain: turns the listing detail into its property address ID
        // and requests that item.
        ListingDetailDelegate delegate = new ListingDetailDelegate(event.getListingDetail());
        apiFacade.lookupPropertyAddressItem(delegate.getPropertyAddressId());

    }

    @Subscribe
    public void onPropertyAddressItemResultEvent(PropertyAddressItemResultEvent event)
    {
        // Without a host, as after detach, the result is dropped.
        if(parentActivity != null)
        {
            PropertyAddressItemDelegate
                    propertyAddressItem = event.getPropertyAddressItem().delegate();
            Intent intent = new Intent(parentActivity, ActivityEndpoint.class);
            intent.putExtra(ActivityEndpoint.PROPERTY_ADDRESS_ITEM_DELEGATE_TAG, propertyAddressItem);
            parentActivity.startActivity(intent);

        }

    }

    /**
     * Adds one marker for each dot that getMarkerOptions accepts, pairs it by index with
     * propertyItems, and grows the camera bounds with each accepted position. Dots rejected for an
     * unknown role add nothing. When map or mapDots is null, or mapDots is empty, nothing is
     * added, the camera is left alone and the returned map is empty.
     */
    private static Map<String, Pair<HsPropertyAddressItem, Long> > loadMapData(final Context context,
                                                final GoogleMap map,
                                                List<HsListingMapDot> mapDots,
                                                ArrayList<HsPropertyAddressItem> propertyItems,
                                                boolean showPlacard,int conversationId, String title, String polygon)
    {
        Map<String, Pair<HsPropertyAddressItem, Long> > hmap = new HashMap<String, Pair<HsPropertyAddressItem, Long>>();
        if (map != null && mapDots != null && !mapDots.isEmpty()) {
            LatLngBounds.Builder latLngBoundsBuilder = new LatLngBounds.Builder();
            for (int i = 0; i < mapDots.size(); i++) {
                HsListingMapDot dot = mapDots.get(i);

                LatLng markerPos = new LatLng(dot.getLatitude(), dot.getLongitude());
                MarkerOptions markerOp = new MarkerOptions().position(markerPos);
                    // Uses the item at the same index as the dot. When propertyItems is null or has
                    // no item there, the pair's first is null and the marker gets no address title
                    // or image.
                    markerOp = getMarkerOptions(context, dot.getRole(), markerOp, ((propertyItems != null && i < propertyItems.size()) ?
                            propertyItems.get(i) : null), showPlacard,conversationId,title);
                    if (markerOp != null) {
                        Marker marker = map.addMarker(markerOp);
                        hmap.put(marker.getId(),new Pair<>(((propertyItems != null && i < propertyItems.size()) ? propertyItems.get(i):null),dot.getListingID()));
                        latLngBoundsBuilder.include(markerPos);
                    }

            }
            // The outline only widens the fitted area. Unlike in onMapReady, it is used even when
            // no placard is shown, and only the piece with the most points counts. For pieces of 4
            // and 9 points, only the 9-point piece is included.
            if(polygon!= null) {
                List<LatLng> polygonLatLng = null;
                if (polygon.contains("$")) { //which means that there are more than one polygon in the string
                    String[] polygonStrings = polygon.split("\\$");
                    for (String polStr : polygonStrings)//get a latLng list for each polygon and keep the largest
                    {
                        List<LatLng> newPolygonLatLng = HsMapUtilities.getListOfLatLngFromEncodedPolylineString(polStr);
                        if (polygonLatLng == null || polygonLatLng.size() < newPolygonLatLng.size())
                            polygonLatLng = newPolygonLatLng;

                    }
                } else {
                    polygonLatLng = HsMapUtilities.getListOfLatLngFromEncodedPolylineString(polygon);

                }
                for (LatLng l : polygonLatLng)
                    latLngBoundsBuilder.include(l);

            }
            // Fitting waits for the first camera change, since newLatLngBounds needs the map to
            // have been laid out. It fits the bounds with MAP_PADDING, then re-centers one zoom
            // level farther out; a fitted zoom of 14 becomes 13 at the center of the bounds.
            // Without a marker or an outline there is nothing to fit the camera to.
            if (hmap.isEmpty() && polygon == null) {
                return hmap;
            }
            final LatLngBounds bounds = latLngBoundsBuilder.build();
            map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

                @Override
                public void onCameraChange(CameraPosition arg0) {
                    // Move camera.
                    map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, MAP_PADDING));

                    float zoomLevel = map.getCameraPosition().zoom;

                    // Move camera.
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(bounds.getCenter(), zoomLevel - 1.0f));

                    // Remove listener to prevent position reset on camera move.
                    map.setOnCameraChangeListener(null);
                }
            });
        }
        return hmap;
    }

    /**
     * Chooses the pin image, title and snippet for one dot, or returns null to skip it.
     * Conversation mode ignores the role and colors the pin by listing status through getResIdFor.
     * Otherwise the role decides the pin: school blue, both sides purple, listing green, buyer
     * red. The title is the role text unless showPlacard is set, in which case it is the
     * address-and-price title. A role with neither bit, such as 0 or 8, is rejected.
     */
    private static MarkerOptions getMarkerOptions(Context context, int role, MarkerOptions marker, HsPropertyAddressItem propItem, boolean showPlacard,int conversationId,String title) {
        String snippet = null;
        int resId = 0;

        if (role == ROLE_SCHOOL) {
            resId = com.zenribex.citysnap.R.drawable.map_pin_blue;
        } else if ((role & ROLE_BOTH) == ROLE_BOTH) {
            resId = com.zenribex.citysnap.R.drawable.map_pin_purple;
        } else if ((role & ROLE_LISTING) == ROLE_LISTING) {
            resId = com.zenribex.citysnap.R.drawable.map_pin_green;
        } else if ((role & ROLE_BUYER) == ROLE_BUYER) {
            resId = com.zenribex.citysnap.R.drawable.map_pin_red;

        }

        String titleStr = "";
         snippet = "";

        // The address title and image URL are filled only when a placard or conversation is shown
        // and a property item exists; otherwise both stay empty strings.
        if((showPlacard || conversationId!=0) && propItem != null ) {
            titleStr = propItem.delegate().getFullStreetAddress() + "\n" + propItem.delegate().getCityStateZip() + propItem.delegate().getPrice();
            snippet = propItem.delegate().getImageUrl(ImageSize.SMALL);
        }

        if(conversationId!=0) {
            // getResIdFor reads the item's delegate, so conversation mode needs a paired property
            // item for every dot.
            resId = getResIdFor(propItem);
            marker = marker.icon(BitmapDescriptorFactory.fromBitmap(BitmapUtil.buildMarkerBitmap(context, resId)))
                    .title(titleStr)
                    .snippet(snippet);
        }
        else {
            if (role == ROLE_SCHOOL) {
                marker = marker.icon(BitmapDescriptorFactory.fromBitmap(BitmapUtil.buildMarkerBitmap(context, resId)));

                // School markers use the action bar title with the word 'Listings' removed and no
                // snippet. That title is non-null only in placard mode, so outside it school
                // markers get no title.
                if (title != null) {
                    title = title.replace("Listings", "");
                    marker = marker.title(title)
                            .snippet(null);
                }
            } else if ((role & ROLE_BOTH) == ROLE_BOTH) {
                marker = marker.icon(BitmapDescriptorFactory.fromBitmap(BitmapUtil.buildMarkerBitmap(context, resId)))
                        .title((!showPlacard) ? ROLE_BOTH_STR : titleStr)
                        .snippet(snippet);
            } else if ((role & ROLE_LISTING) == ROLE_LISTING) {
                marker = marker.icon(BitmapDescriptorFactory.fromBitmap(BitmapUtil.buildMarkerBitmap(context, resId)))
                        .title((!showPlacard) ? ROLE_LISTING_STR : titleStr)
                        .snippet(snippet);
            } else if ((role & ROLE_BUYER) == ROLE_BUYER) {
                marker = marker.icon(BitmapDescriptorFactory.fromBitmap(BitmapUtil.buildMarkerBitmap(context, resId)))
                        .title((!showPlacard) ? ROLE_BUYER_STR : titleStr)
                        .snippet(snippet);
            } else {
                // Unknown role: no marker is shown
                marker = null;
            }
        }


            return marker;

    }

    /**
     * Picks the pin image from a property's status bits. Active listings are green unless coming
     * soon, which is yellow; closed is red and contract is orange; anything else keeps blue.
     * Active with open house and plain active share the green pin.
     */
    private static int  getResIdFor(HsPropertyAddressItem propItem)
    {
        int resId = com.zenribex.citysnap.R.drawable.map_pin_blue;
        Set<SListingStatus> sListingStatuses =  SListingStatus.getSetFromInteger(propItem.delegate().getSListingStatus() );

        Set<SpecialFeature> specialFeatures = SpecialFeature.getSpecialFeaturesFromInteger(propItem.delegate().getSpecialFeature());
        if(sListingStatuses.contains(SListingStatus.ACTIVE))
        {
            if(specialFeatures.contains(SpecialFeature.OPEN_HOUSE))
                resId= com.zenribex.citysnap.R.drawable.map_pin_green;
            else if(specialFeatures.contains(SpecialFeature.COMING_SOON))
                resId = com.zenribex.citysnap.R.drawable.map_pin_yellow;
            else
                resId =com.zenribex.citysnap.R.drawable.map_pin_green;
        }
        else if(sListingStatuses.contains(SListingStatus.CLOSED))
        {
            resId = com.zenribex.citysnap.R.drawable.map_pin_red;
        }
        else if(sListingStatuses.contains(SListingStatus.CONTRACT))
        {
            resId = com.zenribex.citysnap.R.drawable.map_pin_orange;

        }
       return resId;
    }

    /**
     * Sends a listing lookup for the tapped marker's property item. It gets the API and the marker
     * map through its constructor, so it holds no reference to the fragment.
     */
    private static class OnListingClickListener implements GoogleMap.OnInfoWindowClickListener {

        private final APIFacade apiFacade;
        private final Map<String, Pair<HsPropertyAddressItem, Long> > markerData;
        OnListingClickListener(APIFacade apiFacade, Map<String, Pair<HsPropertyAddressItem, Long> > markerData) {
            this.markerData = markerData;
            this.apiFacade = apiFacade;
        }

        @Override
        public void onInfoWindowClick(Marker marker) {
            Long listingId = markerData.get(marker.getId()).first.getListingID();
                apiFacade.lookupListingInfo(listingId,null,null,null);

        }
    }



}
