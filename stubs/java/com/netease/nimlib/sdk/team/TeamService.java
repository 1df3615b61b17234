// Stand-in for the NetEase IM SDK's team service: the teams the server has sent this client.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.team.model.Team;

import java.util.HashMap;
import java.util.Map;

public class TeamService {
    private final Map<String, Team> teams = new HashMap<>();

    /** The team with this id, or null when the server has not sent it. */
    public Team queryTeam(String tid) {
        return teams.get(tid);
    }

    /** Server side: a team (new or changed) arrives. */
    public void receive(Team team) {
        teams.put(team.getId(), team);
    }
}
