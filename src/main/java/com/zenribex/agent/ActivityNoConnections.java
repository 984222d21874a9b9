/*
 * Shows how the signed-in user and another agent could connect: it reads a flag and the other
 * agent's details from the launching intent, then fills paired avatars and four explanatory texts.
 * onCreate injects the UserManager, sets the layout and toolbar, builds the ViewHolder and then
 * calls handleIntent. That order matters, because the ViewHolder looks up views that handleIntent
 * later fills. The toolbar's Up arrow is handled as a back press in onOptionsItemSelected.
 */
package com.zenribex.agent;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenribex.R;
import com.zenribex.core.Injector;
import com.zenribex.core.api.ImageSize;
import com.zenribex.core.view.HsImageView;
import com.zenribex.core.view.HsUserIconView;
import com.zenribex.user.UserManager;
import com.zenribex.user.api.model.HsUserDetailsDelegate;

import javax.inject.Inject;

public class ActivityNoConnections extends AppCompatActivity {

    /**
     * Intent extra key for a boolean: true titles the screen "No Connections", while false or a
     * missing extra leaves the title blank.
     */
    public static final String NO_CONNECTIONS = "ActivityNoConnections.no_connections";
    /**
     * Intent extra key for the other agent, stored as a Serializable; handleIntent casts it to
     * HsUserDetailsDelegate.
     */
    public static final String TARGET_AGENT_KEY = "ActivityNoConnections.target_agent_key";
    /**
     * Created in onCreate after setContentView, because its constructor looks up every view once.
     */
    private ViewHolder vh;
    @Inject
    UserManager userManager;
    /**
     * Cached in onCreate and used by handleIntent to format the description strings.
     */
    private Resources resources;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Injector) getApplicationContext()).getComponent().inject(this);

        setContentView(R.layout.agent_no_connections_view);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Must run before getSupportActionBar, which after this call returns the bar backed by
        // this toolbar.
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled( true );
        }

        resources = getResources();
        // Placed after setContentView so the lookups find the inflated views, and before
        // handleIntent, which writes to them.
        vh = new ViewHolder();
        handleIntent(getIntent());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up takes the same path as the system back button and returns true to mark the item
        // handled; other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void handleIntent(Intent intent) {
        // With no intent the screen closes without filling any views. The return is needed because
        // finish does not stop the rest of this method.
        if(intent == null) {
            finish();
            return;
        }

        // A missing extra defaults to false, which gives a blank title.
        boolean no_connections = intent.getBooleanExtra(NO_CONNECTIONS, false);
        if(no_connections) {
            getSupportActionBar().setTitle("No Connections");
        }
        else {
            getSupportActionBar().setTitle("");
        }
        HsUserDetailsDelegate targetAgent = (HsUserDetailsDelegate) intent.getSerializableExtra(TARGET_AGENT_KEY);
        // The signed-in user's delegate comes from UserManager, while the other agent comes only
        // from the intent.
        HsUserDetailsDelegate currentUser = userManager.getMyUserDetails().delegate();
        String friendsFirstName = targetAgent.getFirstName();

        // picture icons
        vh.currentUserCloseDeal.setHsUserItemDelegate(currentUser, ImageSize.MEDIUM, HsImageView.DefaultImage.DEFAULT, false);
        // Each section shows the two users side by side: the current user and then the target,
        // with medium images, the default placeholder and the same final flag.
        vh.targetUserCloseDeal.setHsUserItemDelegate(targetAgent, ImageSize.MEDIUM, HsImageView.DefaultImage.DEFAULT, false);
        vh.currentUserYourOffice.setHsUserItemDelegate(currentUser, ImageSize.MEDIUM, HsImageView.DefaultImage.DEFAULT, false);
        vh.targetUserYourOffice.setHsUserItemDelegate(targetAgent, ImageSize.MEDIUM, HsImageView.DefaultImage.DEFAULT, false);
        vh.currentUserTheirOffice.setHsUserItemDelegate(currentUser, ImageSize.MEDIUM, HsImageView.DefaultImage.DEFAULT, false);
        vh.targetUserTheirOffice.setHsUserItemDelegate(targetAgent, ImageSize.MEDIUM, HsImageView.DefaultImage.DEFAULT, false);
        vh.currentUserBoth.setHsUserItemDelegate(currentUser, ImageSize.MEDIUM, HsImageView.DefaultImage.DEFAULT, false);
        vh.targetUserBoth.setHsUserItemDelegate(targetAgent, ImageSize.MEDIUM, HsImageView.DefaultImage.DEFAULT, false);
        // The open-house section shows only the target agent's avatar and has no current-user
        // icon.
        vh.targetUserOpenHouse.setHsUserItemDelegate(targetAgent, ImageSize.MEDIUM, HsImageView.DefaultImage.DEFAULT, false);

        // the big per-icon description texts
        vh.closeDealText.setText(resources.getString(com.zenribex.citysnap.R.string.when_you_close_a_deal,friendsFirstName));
        // Each string resource takes the target's first name as its only format argument, so every
        // text names the other agent.
        vh.inYourOfficeText.setText(resources.getString(com.zenribex.citysnap.R.string.you_can_see_agent_in_your_office,friendsFirstName));
        vh.inTheirOfficeText.setText(resources.getString(com.zenribex.citysnap.R.string.you_can_see_agent_in_their_office,friendsFirstName));
        vh.openHouseConnectText.setText(resources.getString(com.zenribex.citysnap.R.string.connect_in_person,friendsFirstName));


    }


    /**
     * A non-static inner class, so its constructor can call the activity's findViewById.
     * findViewById returns null for any id missing from the layout.
     */
    private class ViewHolder {
        private HsUserIconView currentUserCloseDeal;
        private HsUserIconView targetUserCloseDeal;
        private HsUserIconView currentUserYourOffice;
        private HsUserIconView targetUserYourOffice;
        private HsUserIconView currentUserTheirOffice;
        private HsUserIconView targetUserTheirOffice;
        private HsUserIconView currentUserBoth;
        private HsUserIconView targetUserBoth;
        private HsUserIconView targetUserOpenHouse;

        private TextView closeDealText;
        private TextView inYourOfficeText;
        private TextView inTheirOfficeText;
        private TextView openHouseConnectText;

        /**
         * All thirteen views are looked up once here, so handleIntent can set them without further
         * searches.
         */
        public ViewHolder() {
            currentUserCloseDeal = findViewById(R.id.current_user_icon_close_deal);
            targetUserCloseDeal = findViewById(R.id.target_user_icon_close_deal);
            currentUserYourOffice = findViewById(R.id.current_user_icon_your_office);
            targetUserYourOffice = findViewById(R.id.target_user_icon_your_office);
            currentUserTheirOffice = findViewById(R.id.current_user_icon_their_office);
            targetUserTheirOffice = findViewById(R.id.target_user_icon_their_office);
            currentUserBoth = findViewById(R.id.current_user_icon_both);
            targetUserBoth = findViewById(R.id.target_user_icon_both);
            targetUserOpenHouse = findViewById(R.id.target_user_icon_open_house);

            closeDealText = findViewById(R.id.deal_with_agent_text);
            inYourOfficeText = findViewById(R.id.in_your_office_connected);
            inTheirOfficeText = findViewById(R.id.agents_in_their_office);
            openHouseConnectText = findViewById(R.id.connect_open_house);
        }
    }

}
