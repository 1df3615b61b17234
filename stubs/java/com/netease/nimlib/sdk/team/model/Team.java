// Stand-in for the NetEase IM SDK's team: id, type and the server-side extension string.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;

public class Team {
    private final String id;
    private final TeamTypeEnum type;
    private final String extServer;

    public Team(String id, TeamTypeEnum type, String extServer) {
        this.id = id;
        this.type = type;
        this.extServer = extServer;
    }

    public String getId() {
        return id;
    }

    public TeamTypeEnum getType() {
        return type;
    }

    public String getExtServer() {
        return extServer;
    }
}
