/*
 * Award center data: the number of users invited so far, plus one list of share rewards and one
 * list of invite rewards. Share items record whether the user has already shared today. Invite
 * items hold the number of invites needed, the stock left and whether the reward has been claimed.
 * Getters return the public fields directly, with no copy or default value.
 */
package com.bratevio.sdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 領獎中心列表
 */
public class AwardCenter implements Serializable {

    /**
     * 已邀请的人数
     */
    public int inviteCount;
    /**
     * 分享奖励列表
     */
    public List<Share> share;
    /**
     * 邀请奖励列表
     */
    public List<Invite> invite;

    public int getInviteCount() {
        return inviteCount;
    }

    public List<Share> getShare() {
        return share;
    }

    public List<Invite> getInvite() {
        return invite;
    }

    /**
     * 分享奖励
     */
    public static class Share implements Serializable {
        /**
         * 奖励id
         */
        public String itemId;
        /**
         * 奖励名称
         */
        public String name;
        /**
         * 今天是否已分享
         */
        public boolean alreadyShareToday;

        /**
         * Share reward entry, with its item id, name and a flag for today's share.
         */
        public String getItemId() {
            return itemId;
        }

        public String getName() {
            return name;
        }

        public boolean isAlreadyShareToday() {
            return alreadyShareToday;
        }
    }

    /**
     * 邀请奖励
     */
    public static class Invite implements Serializable {
        /**
         * 奖励id
         */
        public String itemId;
        /**
         * 奖励名称
         */
        public String name;
        /**
         * 需要邀请的人数
         */
        public int needNum;
        /**
         * 奖品剩余数量
         */
        public int remain;
        /**
         * 是否已领取
         */
        public boolean alreadyDraw;

        /**
         * Invite reward entry, with its id, name, required invite count, remaining stock and
         * claimed flag.
         */
        public String getItemId() {
            return itemId;
        }

        public String getName() {
            return name;
        }

        public int getNeedNum() {
            return needNum;
        }

        public int getRemain() {
            return remain;
        }

        public boolean isAlreadyDraw() {
            return alreadyDraw;
        }
    }
}
