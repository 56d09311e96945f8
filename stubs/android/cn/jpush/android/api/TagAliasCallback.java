// Stand-in for the outside library JPush 2.x (cn.jpush.android.api): only the members the app calls.
package cn.jpush.android.api;

import java.util.Set;

/** Told the outcome of {@link JPushInterface#setAliasAndTags}; 0 means the alias and tags were accepted. */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
