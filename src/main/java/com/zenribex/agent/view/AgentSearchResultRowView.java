/*
 * Shows one agent search result, with the full name and office name in two TextViews. The
 * constructor takes AttributeSet so the view can be inflated from XML. setResult looks the
 * TextViews up on every call, so it needs the layout's children to be inflated first.
 */
package com.zenribex.agent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenribex.R;
import com.zenribex.mls.api.model.HsSearchAgentsByMLSIDResult;

/** A found agent: name and office. */
public class AgentSearchResultRowView extends LinearLayout {
  public AgentSearchResultRowView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setResult(HsSearchAgentsByMLSIDResult.Agent agent) {
    ((TextView) findViewById(R.id.agent_name)).setText(agent.getFullName());
    ((TextView) findViewById(R.id.agent_office)).setText(agent.getOfficeName());
  }
}
