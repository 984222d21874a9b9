package com.zenribex.centralAuth.agentSignup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zenribex.citysnap.R

/** Sign-up as a new agent of an MLS (sign-up itself is not rebuilt: the screen names the MLS). */
class AgentSignupActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = getString(R.string.agent_signup_message, intent.getLongExtra(EXTRA_MLS_ID, 0))
        })
    }

    companion object {
        private const val EXTRA_MLS_ID = "mls_id"

        fun getIntent(context: Context, mlsId: Long?): Intent =
            Intent(context, AgentSignupActivity::class.java).putExtra(EXTRA_MLS_ID, mlsId ?: 0L)
    }
}
