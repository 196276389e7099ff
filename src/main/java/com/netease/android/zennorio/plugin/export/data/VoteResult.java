/*
 * Holds a vote's state as mapped by Gson, with a countdown measured on the local monotonic clock.
 * After parsing, initLocalData turns the server's remainingTime in seconds into an expireTime on
 * the SystemClock.elapsedRealtime scale. getLocalRemainTime then counts down against that clock,
 * so wall-clock changes do not move the deadline. If initLocalData is not called first, expireTime
 * stays 0 and the remaining time comes out negative.
 */
package com.netease.android.zennorio.plugin.export.data;

import android.os.SystemClock;

import com.google.gson.annotations.SerializedName;
import com.netease.android.zennorio.network.SimpleHttp;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class VoteResult extends SimpleHttp.Response {
  /**
   * The companion holds no state and is built once with a null marker.
   */
  public static final VoteResultCompanion Companion =
      new VoteResultCompanion(null);
  // 投票 ID
  @SerializedName("vote_id")
  public String voteId;
  // 房间 ID
  @SerializedName("room_id")
  public String roomId;
  // 选项
  @SerializedName("options")
  public List<VoteOption> options;
  // 创建时间
  @SerializedName("create_time")
  public long createTime;
  // 主题
  @SerializedName("subject")
  public String subject;
  // 过期时间
  public long expireTime;
  // 剩余时间，单位为秒
  @SerializedName("remaining_time")
  public long remainingTime;
  // 我的选项索引, 从0开始
  @SerializedName("my_option_index")
  public int myOptionIndex = -1;

  public final String getVoteId() {
    return this.voteId;
  }

  public final String getRoomId() {
    return this.roomId;
  }

  public final long getCreateTime() {
    return this.createTime;
  }

  public final long getRemainingTime() {
    return this.remainingTime;
  }

  public final long getExpireTime() {
    return this.expireTime;
  }

  public final String getSubject() {
    return this.subject;
  }

  public final List<VoteOption> getOptions() {
    return this.options;
  }

  public final int getMyOptionIndex() {
    return this.myOptionIndex;
  }

  public final void setVoteId(String voteId) {
    this.voteId = voteId;
  }

  public final void setRoomId(String roomId) {
    this.roomId = roomId;
  }

  public final void setCreateTime(long createTime) {
    this.createTime = createTime;
  }

  public final void setExpireTime(long expireTime) {
    this.expireTime = expireTime;
  }

  public final void setRemainingTime(long remainingTime) {
    this.remainingTime = remainingTime;
  }

  public final void setMyOptionIndex(int myOptionIndex) {
    this.myOptionIndex = myOptionIndex;
  }

  /**
   * Each call resets the deadline from the current clock reading. For example, remainingTime 30 at
   * elapsedRealtime 5000 gives expireTime 30*1000 + 5000 = 35000.
   */
  public final void initLocalData() {
    long realTimeElapsedMs = SystemClock.elapsedRealtime();
    this.expireTime = this.remainingTime * 1000 + realTimeElapsedMs;
    List<VoteOption> options = this.options;
    int total = 0;
    // When options is null or empty, the total stays 0 and no option is read.
    if (options != null && !options.isEmpty()) {
      // 统计总票数
      Iterator<VoteOption> totalIt = options.iterator();
      while (totalIt.hasNext()) {
        total += totalIt.next().voterCnt;
      }
      // The second pass over the options runs only when some option has votes.
      if (total > 0) {
        Iterator<VoteOption> it = options.iterator();

        while (it.hasNext()) {
          VoteOption option = it.next();
          int voterCount = option.voterCnt;
        }
      }
    }

  }

  /**
   * The result is in milliseconds and is not clamped. For example, with expireTime 35000 at
   * elapsed 36000 it returns -1000.
   */
  public final long getLocalRemainTime() {
    long currentTimeMs = SystemClock.elapsedRealtime();
    return this.expireTime - currentTimeMs;
  }

  public final void setOptions(List<VoteOption> options) {
    this.options = options;
  }

  public final void setSubject(String subject) {
    this.subject = subject;
  }

  /**
   * initLocalData adds up voterCnt across all options.
   */
  public static final class VoteOption {
    // 选项文字
    @SerializedName("text")
    public String text;
    // 选项票数
    @SerializedName("voter_cnt")
    public int voterCnt;
    // 投票者列表
    @SerializedName("voters")
    public List<Object> voters;
  }


  public static final class VoteResultCompanion {
    public VoteResultCompanion(DefaultConstructorMarker marker) {
    }
  }
}
