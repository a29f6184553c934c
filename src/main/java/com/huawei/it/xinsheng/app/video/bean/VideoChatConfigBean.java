/*
 * Holds the colours for drawing one user type's chat messages, barrage messages and nicknames,
 * plus a static table of such configs shared across the process. initChatConfigList fills the
 * table once from a supplied list and appends a default entry. findChatConfigByUserType looks up
 * by user type and falls back to defaultConfig. releaseChatConfigList drops the table, so a later
 * init can fill it again.
 */
package com.huawei.it.xinsheng.app.video.bean;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import z.td.component.bean.base.BaseBean;

public class VideoChatConfigBean extends BaseBean {
    private static final int USERTYPE_LOCALUSER = 4;    // 本机用户
    private static final int USERTYPE_DEFAULT = -1;     // 默认显示

    public int userType;
    public String barrageMessageColor;
    public String chatMessageColor;
    public String nickNameBackColor;
    public String nickNameTextColor;

    /**
     * Fallback returned when no table exists or no entry matches; its userType is -1.
     */
    public static VideoChatConfigBean defaultConfig = new VideoChatConfigBean(USERTYPE_DEFAULT, "#000000", "#000000", "#00000000", "#a5a5a5");

    public VideoChatConfigBean(int userType,
                               String barrageMessageColor,
                               String chatMessageColor,
                               String nickNameBackColor,
                               String nickNameTextColor) {
        this.userType = userType;
        this.barrageMessageColor = barrageMessageColor;
        this.chatMessageColor = chatMessageColor;
        this.nickNameBackColor = nickNameBackColor;
        this.nickNameTextColor = nickNameTextColor;
    }

    public VideoChatConfigBean() {
    }

    private static List<VideoChatConfigBean> chatConfig ;

    public static void initChatConfigList(List<VideoChatConfigBean> chatConfigBeanList) {
    	// 只初始化一次，保存一份拷贝并追加默认配置
    	if(null == chatConfig) {
    		chatConfig = new LinkedList<>();
    		if(null != chatConfigBeanList)
    			chatConfig.addAll(chatConfigBeanList);
            // A fresh default is created and appended, so the table's last entry and the fallback
            // are the same object and a lookup for type -1 finds it in the list.
            defaultConfig = new VideoChatConfigBean(USERTYPE_DEFAULT, "#000000", "#000000", "#00000000", "#a5a5a5");
            chatConfig.add(defaultConfig);
    	}
    }

    /**
     * 判断是否为重要用户类型
     *
     * @return
     */
    boolean isImportantType(){
        return 2 == this.userType;
    }

    public static void releaseChatConfigList(){
        if(null != chatConfig)
            chatConfig.clear();
        chatConfig = null;
    }

    /**
     * 根据用户类型查找配置信息
     *
     * @param userType 用户类型值
     * @return 找到的配置信息/默认值
     */
    static VideoChatConfigBean findChatConfigByUserType(boolean isLocalUser, int userType) {
    	// Before init or after release, every lookup gets the default.
    	if(null == chatConfig)
    		return defaultConfig;
        // Local users are looked up as type 4 unless their type is 1, which keeps its own config.
        if (isLocalUser && userType != 1) {
            userType = USERTYPE_LOCALUSER;
        }

        // Linear scan in list order, so when types repeat the first supplied entry wins.
        for (VideoChatConfigBean config : chatConfig) {
            if (config.userType == userType)
                return config;
        }
        return defaultConfig;
    }

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof VideoChatConfigBean)) {
			return super.equals(o);
		}
		// Two configs are equal when their userType matches, whatever their colours.
		return this.userType == ((VideoChatConfigBean) o).userType;
	}
}
