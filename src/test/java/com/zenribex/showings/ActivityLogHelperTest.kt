package com.zenribex.showings

import com.google.gson.Gson
import com.zenribex.backendmodels.showings.ActionInitiatorType
import com.zenribex.backendmodels.showings.ActivityLogActionType
import com.zenribex.backendmodels.showings.ShowingActivityLogActionType
import com.zenribex.backendmodels.showings.ShowingActivityLogModel
import com.zenribex.citysnap.R
import com.zenribex.showings.listings.reporting.activitylog.toUiState
import com.zenribex.showings.listings.reporting.models.ActivityLogUserState
import com.zenribex.user.api.model.HsUserItemDelegate
import com.zenribex.util.Literal
import com.zenribex.util.StringResId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import java.util.GregorianCalendar
import java.util.UUID

class ActivityLogHelperTest {
    private val day = GregorianCalendar(2026, 11, 18).time
    private val reservation = UUID.fromString("6f1c2a3e-0000-4000-8000-00000000000a")

    private fun record(time: String?, action: ActivityLogActionType, reservationId: UUID? = reservation) =
        ShowingActivityLogModel(ActionInitiatorType.Visitor, "Showing requested", day, reservationId, time, action)

    @Test
    fun aRecordAndItsUserBecomeARow() {
        val user = Gson().fromJson("""{"firstName": "Sam", "lastName": "Okafor", "email": "sam@example.com",
            "imageUrl": "http://img/sam.png", "phone": {"number": "+1 (206) 555-0134"},
            "agentDetails": {"officeName": "Harbor Realty"}}""", HsUserItemDelegate::class.java)
        val row = record("15:30", ActivityLogActionType.ViewFeedBack).toUiState(user)
        assertEquals(ActivityLogUserState("http://img/sam.png?size=medium", "SO", "sam@example.com", Literal("Sam Okafor"),
            "Harbor Realty", "+12065550134"), row.initiator)
        assertEquals(user, row.profile)
        assertEquals(listOf("Showing requested", "Dec 18, 2026", "3:30 PM", reservation.toString()),
            listOf(row.text, row.date, row.time, row.id.toString()))
        assertEquals(ShowingActivityLogActionType.ViewFeedBack, row.actionType)
    }

    @Test
    fun missingPartsBecomePlaceholders() {
        val row = record(null, ActivityLogActionType.None, reservationId = null).toUiState(null)
        assertEquals(ActivityLogUserState(null, "", "", StringResId(R.string.empty), "", null), row.initiator)
        assertEquals("-", row.time)
        assertNotEquals(row.id, record(null, ActivityLogActionType.None, reservationId = null).toUiState(null).id)
        assertEquals("-", record("25:99", ActivityLogActionType.None).toUiState(null).time)
        assertEquals("12:05 AM", record("00:05", ActivityLogActionType.None).toUiState(null).time)
        val bare = Gson().fromJson("""{"email": "x@example.com"}""", HsUserItemDelegate::class.java)
        assertEquals(ActivityLogUserState(null, "", "x@example.com", Literal(""), "", null), record("9:00", ActivityLogActionType.None).toUiState(bare).initiator)
        assertEquals(ActivityLogActionType.values().map { it.name },
            ActivityLogActionType.values().map { record(null, it).toUiState(null).actionType.name })
    }
}
