// Stand-in for the NetEase UIKit's team provider: teams from the IM client's team store.
package com.netease.nim.uikit.api.model.team;

import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.impl.cache.TeamDataCache;
import com.netease.nimlib.sdk.team.model.Team;

public class TeamProvider {
    /** Answers success with the team, or failure with code 404 when it is unknown. */
    public void fetchTeamById(String tid, SimpleCallback<Team> callback) {
        Team team = TeamDataCache.getInstance().getTeamById(tid);
        callback.onResult(team != null, team, team != null ? 200 : 404);
    }
}
