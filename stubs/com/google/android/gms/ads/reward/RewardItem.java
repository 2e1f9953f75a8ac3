// Stand-in for Google Mobile Ads' RewardItem: the reward of a watched video (never given here, as
// no video ever loads).
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
