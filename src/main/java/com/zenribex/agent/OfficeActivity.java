package com.zenribex.agent;

import android.os.Bundle;

import com.zenribex.agent.api.model.HsAgentOfficeItem;
import com.zenribex.core.activity.HsActivity;

/** An office's page, opened with the office in "arg_hs_agent_office_item"; its name is the title. */
public class OfficeActivity extends HsActivity {
    @Override
    public boolean layoutMainMenu() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HsAgentOfficeItem office = (HsAgentOfficeItem) getIntent().getSerializableExtra("arg_hs_agent_office_item");
        setTitle(office.getName() + ", " + office.getCity());
    }
}
