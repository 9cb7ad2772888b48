/*
 * Keeps the app's local state: a login name and password in shared preferences through SPUtils,
 * and a list of decision options, each a question with its answer entries, held in memory as one
 * Decisions object. A single lazily built instance loads that object from the MMKV key
 * "decisionsJson" when it is created, or from a built-in JSON catalogue when nothing is stored.
 * The add, delete, modify and lookup methods only touch the in-memory list, so saveOptions must
 * run after an edit to write the whole object back as JSON; otherwise the edit is lost once the
 * instance is rebuilt. The chosen option is remembered by its question text under a second MMKV
 * key, "selectedQuestion", and found again by scanning the list.
 */
package com.raldador.msxz.data.source.local;

import android.text.TextUtils;

import com.raldador.msxz.data.source.LocalDataSource;
import com.raldador.msxz.entity.Decisions;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.util.List;

import me.goldze.mvvmhabit.utils.SPUtils;

/***
 * 本地数据源
 */
public class LocalDataSourceImpl implements LocalDataSource {

    /**
     * Volatile so the double-checked locking in getInstance cannot give another thread a non-null
     * reference before the constructor has finished setting decisions; volatile makes the
     * constructor's writes visible before the reference itself.
     */
    private static volatile LocalDataSourceImpl INSTANCE = null;


    /**
     * The one Decisions object that every option method below reads and edits. It is set once, in
     * the constructor, and never replaced, so its contents reach storage only when saveOptions
     * serialises it. Only creating the instance is locked; the methods below use this field
     * without a lock.
     */
    Decisions decisions;


    /**
     * Returns the shared instance and builds it on the first call. The outer null check skips the
     * lock once the instance exists. The inner check, made while holding the class lock, stops two
     * threads that both saw null from each running the constructor and replacing the other's
     * object.
     */
    public static LocalDataSourceImpl getInstance() {
        if (INSTANCE == null) {
            synchronized (LocalDataSourceImpl.class) {
                if (INSTANCE == null) {
                    // The first call pays for the MMKV read and the Gson parse. If the constructor
                    // throws, INSTANCE stays null and the next call tries again.
                    INSTANCE = new LocalDataSourceImpl();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Drops the shared instance without saving it. The next getInstance call runs the constructor
     * again and reloads options from MMKV, so any add, delete or modify made since the last
     * saveOptions is discarded. Code that still holds the old reference keeps working on the old
     * object, which no longer matches the one getInstance returns.
     */
    public static void destroyInstance() {
        INSTANCE = null;
    }

    /**
     * Stores the name under the SPUtils key "UserName". getUserName reads the same literal, so the
     * two must stay identical. Saving again overwrites the earlier value.
     */
    @Override
    public void saveUserName(String userName) {
        SPUtils.getInstance().put("UserName", userName);
    }

    /**
     * Stores the given string under the key "password", which getPassword reads back. A later call
     * replaces the earlier value.
     */
    @Override
    public void savePassword(String password) {
        SPUtils.getInstance().put("password", password);
    }

    /**
     * Reads what saveUserName stored. For a key that was never saved, the result is whatever
     * SPUtils.getString returns by default.
     */
    @Override
    public String getUserName() {
        return SPUtils.getInstance().getString("UserName");
    }

    /**
     * Counterpart of savePassword and reads the same "password" key.
     */
    @Override
    public String getPassword() {
        return SPUtils.getInstance().getString("password");
    }

    /**
     * Returns decisions.getOptions() without building a new list here. addOption, deleteOption and
     * modifyOption edit through the same call, and those edits stay in memory until saveOptions.
     */
    @Override
    public List<Decisions.OptionsBean> getOptions() {
        return decisions.getOptions();
    }

    /**
     * Private so instances come only from getInstance. It picks the stored JSON under
     * "decisionsJson" if there is any, otherwise the built-in catalogue, and parses the chosen
     * text once. The built-in text is not written to MMKV here; it is stored only when saveOptions
     * runs, so until then every rebuild starts from the built-in catalogue again.
     */
    private LocalDataSourceImpl() {
        // MMKV gives null for a key that was never written, and TextUtils.isEmpty treats null and
        // a zero-length string alike, so either case falls through to the built-in catalogue.
        String s = MMKV.defaultMMKV().decodeString("decisionsJson");
        if (TextUtils.isEmpty(s)) {
            // Built-in catalogue: a top-level "Options" array whose items each hold a "Question"
            // string and an "Answers" array of objects with "content" and "proportion". Every
            // answer here carries proportion "-1" as a JSON string, not a number. Gson fills a
            // Decisions field only when a key matches its name or serialized name, and it skips
            // keys that match nothing. Renaming a key here therefore leaves that field unset
            // instead of failing.
            s =
                    "{\"Options\":" +
                            "[" +
                            "{\"Answers\":[" +
                            "{\"content\":\"麻辣烫\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"凉皮\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"汤面\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"汤粉\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"拌粉\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"黄焖鸡\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"螺蛳粉\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"水饺\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"包子\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"泡面\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"面皮\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"拉面\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"盖浇饭\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"麻辣香锅\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"汉堡\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"披萨\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"意面\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"抄手\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"轻食\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"沙拉\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"冒菜\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"米线\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"烤肉\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"再来一次\",\"proportion\":\"-1\"}" +
                            "]," +
                            "\"Question\":\"中午吃什么？\"}," +


                            "{\"Answers\":[" +
                            "{\"content\":\"搭讪陌生人\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"四腿爬行\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"发微信给异性朋友表白\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"再来一次\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"把离你最近的异性抱起来\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"唱青藏高原最后一句\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"做一个最性感的动作或表情\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"自摸身体每个地方\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"大喊三声我卖身不卖艺\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"蹲在凳子上作便秘状\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"模仿特殊职业女子拉客\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"和右边的人接吻10秒钟\",\"proportion\":\"-1\"}" +
                            "]," +
                            "\"Question\":\"真心话大冒险-大冒险\"}," +

                            "{\"Answers\":[" +
                            "{\"content\":\"喜欢裸睡吗\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"当过第三者吗\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"会同时和两个人交往吗\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"再来一次\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"家里谁脾气最大\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"喜欢在坐哪位异性\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"最反感别人什么行为\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"做过最丢脸的事是什么\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"你的初吻年龄\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"你的小癖好是什么\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"写过多少封情书\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"最满意的身体部位\",\"proportion\":\"-1\"}" +
                            "]," +
                            "\"Question\":\"真心话大冒险-真心话\"}," +

                            "{\"Answers\":[" +
                            "{\"content\":\"要\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"不要\",\"proportion\":\"-1\"}" +
                            "]," +
                            "\"Question\":\"要不要\"}," +


                            "{\"Answers\":[" +
                            "{\"content\":\"写一千个我爱你\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"小ck\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"跪搓衣板\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"巴宝莉93\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"阿玛尼红管201\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"colourpop眼影\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"带我吃饭\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"TF80\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"带我去美甲\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"一顿火锅\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"夸我35个词不重样\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"无条件原谅\",\"proportion\":\"-1\"}" +
                            "]," +
                            "\"Question\":\"怎样原谅男朋友\"}," +

                            "{\"Answers\":[" +
                            "{\"content\":\"爱\u2764\uFE0F\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"不爱\uD83D\uDC94\",\"proportion\":\"-1\"}" +
                            "]," +
                            "\"Question\":\"TA爱我吗\"}," +


                            "{\"Answers\":[" +
                            "{\"content\":\"去优惠平台薅羊毛\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"查看一下附近的外卖\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"去微信更新下个人状态\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"发一条朋友圈\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"去读10条今天的新闻\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"打一局游戏\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"看5分钟短视频吧\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"玩羊了个羊\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"给对象发个消息\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"去社交软件搭讪陌生人\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"去尝试一下新的歌单\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"去翻翻小红书比较\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"再来一次\",\"proportion\":\"-1\"}" +
                            "]," +
                            "\"Question\":\"无聊就来做点啥吧！\"}," +


                            "{\"Answers\":[" +
                            "{\"content\":\"减肥\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"轻食\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"烧烤\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"烤鱼\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"火锅\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"冒菜\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"牛排\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"小龙虾\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"螃蟹\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"面包\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"意面\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"牛排\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"咖喱\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"日料\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"自助餐\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"再来一次\",\"proportion\":\"-1\"}" +
                            "]," +
                            "\"Question\":\"晚上吃什么？\"}," +


                            "{\"Answers\":[" +
                            "{\"content\":\"特等奖\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"一等奖\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"二等奖\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"三等奖\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"四等奖\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"安慰奖\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"阳光普照奖\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"无奖\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"再来一次\",\"proportion\":\"-1\"}" +
                            "]," +
                            "\"Question\":\"来抽奖吧？\"}," +


                            "{\"Answers\":[" +
                            "{\"content\":\"打游戏\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"外出露营\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"看电影\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"在家睡觉\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"大吃大喝\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"运动\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"散步\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"学习\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"约会社交\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"出去逛街\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"网购买买买\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"再来一次\",\"proportion\":\"-1\"}" +
                            "]," +
                            "\"Question\":\"周末干什么？\"}," +


                            "{\"Answers\":[" +
                            "{\"content\":\"30元以下\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"30~50元\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"50~100元\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"100~200元\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"200元以上\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"再来一次\",\"proportion\":\"-1\"}" +
                            "]," +
                            "\"Question\":\"今天花多少钱？\"}," +


                            "{\"Answers\":[" +
                            "{\"content\":\"吃货1\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"吃货2\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"吃货3\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"吃货4\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"吃货5\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"吃货6\",\"proportion\":\"-1\"}" +
                            "]," +
                            "\"Question\":\"今天谁买单\"}," +


                            "{\"Answers\":[" +
                            "{\"content\":\"立刻睡觉\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"5分钟后\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"10分钟后\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"15分钟后\",\"proportion\":\"-1\"}" +
                            "]," +
                            "\"Question\":\"睡不睡觉\"}," +


                            "{\"Answers\":[" +
                            "{\"content\":\"包\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"花\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"小裙子\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"鞋子\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"唇膏\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"iPhoneX\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"项链\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"Dyson吹风机\",\"proportion\":\"-1\"}" +
                            "]," +
                            "\"Question\":\"送女朋友什么礼物\"}," +


                            "{\"Answers\":[" +
                            "{\"content\":\"泡沫球\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"胶水\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"闪粉\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"绿色\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"紫色\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"橙色\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"洗面奶\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"沐浴露\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"牙膏\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"卸妆水\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"水\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"搅拌棒\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"BB霜\",\"proportion\":\"-1\"}" +
                            "]," +
                            "\"Question\":\"做什么泥\"}," +


                            "{\"Answers\":[" +
                            "{\"content\":\"switch\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"降噪耳机\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"机械键盘\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"apple watch\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"电动牙刷\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"单反相机\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"三年高考五年模拟\",\"proportion\":\"-1\"}" +
                            "]," +
                            "\"Question\":\"送男朋友什么礼物\"}," +

                            "{\"Answers\":[" +
                            "{\"content\":\"跑步\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"游泳\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"打球\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"器械\",\"proportion\":\"-1\"}" +
                            "]," +
                            "\"Question\":\"今天做什么运动\"}," +

                            "{\"Answers\":[" +
                            "{\"content\":\"去一间从来没去过的餐厅\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"换一个平时不蝉蛹的交通工具回家\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"跟没联系的老友聊天\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"一口气读完一本新的书\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"选一天关掉流量WiFi和网络\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"比平时早起一个小时，吃丰盛的早餐\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"请家人外出吃饭（自己做一顿大餐）\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"点一杯从来没喝过的饮料\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"一个人去看一场电影\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"看隔壁桌吃什么自己就点什么\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"写一封信给1年后的自己\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"做一项收工（折纸乐高编织等）\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"亲近一下大自然\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"和一个陌生人聊3句\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"翻看老照片旧日记\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"整理房间\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"慢跑30分钟\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"十点半睡觉\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"跟家人说“我爱你”\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"买一束花放在家里\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"和好朋友去野餐\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"拒绝别人\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"跟朋友一起唱一场主题限定KTV\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"不加班\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"认识一个新朋友\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"给好朋友/家人送一个礼物\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"在好友家过夜聊八卦\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"一个人逛街大购物\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"做一个最美的妆+拍照分享\",\"proportion\":\"-1\"}" +
                            "]," +
                            "\"Question\":\"30天全新生活挑战！\"}," +

                            "{\"Answers\":[" +
                            "{\"content\":\"旅行\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"踏青\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"看书\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"学习\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"运动健身\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"做家务\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"陪伴父母\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"吃特色美食\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"烘焙做饭\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"约朋友喝酒\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"看电影\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"野餐\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"逛街\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"购物\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"玩桌游\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"宅家休息\",\"proportion\":\"-1\"}" +
                            "]," +
                            "\"Question\":\"假期做什么？\"}," +

                            "{\"Answers\":[" +
                            "{\"content\":\"穿情侣装\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"一起去游泳\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"一起去运动\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"一起去下厨\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"彼此写封信\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"给对方化妆\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"一起熬个夜\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"互穿衣服\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"一起拍个短视频\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"彼此买个礼物\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"一起玩个游戏\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"挑战下彼此\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"再来一次\",\"proportion\":\"-1\"}" +
                            "]," +
                            "\"Question\":\"和恋人一起做什么？\"}," +

                            "{\"Answers\":[" +
                            "{\"content\":\"北京\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"上海\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"广州\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"潮汕\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"长沙\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"新疆\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"西藏\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"武汉\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"成都\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"厦门\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"重庆\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"贵州\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"海南\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"找个冷门地点\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"再来一次\",\"proportion\":\"-1\"}" +
                            "]," +
                            "\"Question\":\"该去那里旅行？\"}," +

                            "{\"Answers\":[" +
                            "{\"content\":\"前进\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"后退\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"尽力向左\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"尽力向右\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"快快回头\",\"proportion\":\"-1\"}" +
                            "]," +
                            "\"Question\":\"万能指南针-走到哪算哪?\"}," +

                            "{\"Answers\":[" +
                            "{\"content\":\"水果\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"奶茶\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"蛋糕\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"冰淇淋\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"咖啡\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"果汁\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"辣条\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"零食\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"泡面\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"面包\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"鸭脖\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"卤味\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"再来一次\",\"proportion\":\"-1\"}" +
                            "]," +
                            "\"Question\":\"下午茶点心\"}," +

                            "{\"Answers\":[" +
                            "{\"content\":\"连衣裙\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"短裤\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"路人穿着\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"标新立异\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"汉服\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"洛丽塔\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"JK制服\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"小白鞋\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"马丁靴\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"平底鞋\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"运动鞋\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"再来一次\",\"proportion\":\"-1\"}" +
                            "]," +
                            "\"Question\":\"从这件衣服开始穿搭吧！\"}," +

                            "{\"Answers\":[" +
                            "{\"content\":\"吃饱了才有力气减肥\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"3分饱不饿就好\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"5分饱浅尝即止\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"7分饱恰到好处\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"不吃撑对的起自己？\",\"proportion\":\"-1\"}" +
                            "]," +
                            "\"Question\":\"今天的饭量要多大呢？\"}," +

                            "{\"Answers\":[" +
                            "{\"content\":\"游乐场\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"逛街\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"看展\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"台球\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"小吃街\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"爬山\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"压马路\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"一起做饭\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"家里坐坐\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"咖啡店\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"书店\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"露营\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"公园\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"打卡地\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"再来一次\",\"proportion\":\"-1\"}" +
                            "]," +
                            "\"Question\":\"约会干什么？\"}," +

                            "{\"Answers\":[" +
                            "{\"content\":\"东南亚美食\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"美式快餐\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"日料\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"意大利菜\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"港台料理\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"本地小吃\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"韩餐\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"西域料理\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"再来一次\",\"proportion\":\"-1\"}" +
                            "]," +
                            "\"Question\":\"吃什么特色美食？\"}," +

                            "{\"Answers\":[" +
                            "{\"content\":\"每天看几页书\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"跑步3公里\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"看一个纪录片\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"背几十个单词\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"写一篇日记\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"拍一个短视频\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"发表一个影评\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"比平时早点睡觉\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"提前到公司\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"不吃垃圾食品\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"不看短视频\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"再来一次\",\"proportion\":\"-1\"}" +
                            "]," +
                            "\"Question\":\"是时候提升下自己了！\"}," +

                            "{\"Answers\":[" +
                            "{\"content\":\"高端下午茶\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"创意小物件\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"痛快消费\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"外出旅行\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"高档服务\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"改善伙食\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"生活电器\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"再接再厉\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"种草好物\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"再来一次\",\"proportion\":\"-1\"}" +
                            "]," +
                            "\"Question\":\"买什么奖励自己\"}," +

                            "{\"Answers\":[" +
                            "{\"content\":\"老大\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"老二\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"老三\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"老四\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"老五\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"老六\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"老七\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"再来一次\",\"proportion\":\"-1\"}" +
                            "]," +
                            "\"Question\":\"谁去做这事？\"}," +

                            "{\"Answers\":[" +
                            "{\"content\":\"支棱起来\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"浑水摸鱼\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"得过且过\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"发奋图强\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"开心就好\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"精诚合作\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"再来一次\",\"proportion\":\"-1\"}" +
                            "]," +
                            "\"Question\":\"我今天的状态如何？\"}," +

                            "{\"Answers\":[" +
                            "{\"content\":\"准点打卡\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"浅浅加班\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"内卷到底\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"不做最后一个\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"第一个回家\",\"proportion\":\"-1\"}," +
                            "{\"content\":\"再来一次\",\"proportion\":\"-1\"}" +
                            "]," +
                            "\"Question\":\"今天应该几点下班？\"}" +
                            "]}";
        }
        // Parses whichever text was chosen. A stored value that is not valid JSON makes Gson throw
        // a JsonSyntaxException, which propagates out of the constructor and out of the
        // getInstance call that ran it.
        decisions = new Gson().fromJson(s, Decisions.class);
    }

    /**
     * Persists every option, including all adds, deletes and modifications made since the instance
     * was loaded. Nothing in this class writes the list incrementally, so skipping this call after
     * an edit leaves storage holding the previous list.
     */
    @Override
    public void saveOptions() {
        // Serialises the whole Decisions object, so each question is stored together with its
        // answers and their proportion strings, in the same field layout the constructor parses.
        String s = new Gson().toJson(decisions);
        // Overwrites any earlier value under the key the constructor reads first. After one call,
        // later loads use this list instead of the built-in catalogue.
        MMKV.defaultMMKV().encode("decisionsJson", s);
    }

    /**
     * Remembers the option by its question text rather than its index, so the choice still
     * resolves after options are added, deleted or moved. pos must be from 0 to size - 1;
     * otherwise List.get throws IndexOutOfBoundsException before anything is stored. Two options
     * with the same question cannot be told apart by this key.
     */
    @Override
    public void rememberSelectedOption(int pos) {
        MMKV.defaultMMKV().encode("selectedQuestion", decisions.getOptions().get(pos).getQuestion());
    }

    @Override
    public Decisions.OptionsBean getSelectedOptionsBean() {
        // With nothing remembered, the empty default matches no option unless one has an empty
        // question, so the first option is returned.
        String question = MMKV.defaultMMKV().decodeString("selectedQuestion", "");
        // Fallback result when no question matches, for example after the remembered option was
        // deleted or renamed. The list must be non-empty, or get(0) throws
        // IndexOutOfBoundsException.
        Decisions.OptionsBean optionsBean = decisions.getOptions().get(0);
        // The loop scans the whole list without stopping at a match, so when several options share
        // the remembered question the last one wins. Example: for questions [A, B, A] with "A"
        // remembered, the option at index 2 is returned. Every option's question must be non-null,
        // because equals is called on it.
        for (int i = 0; i < decisions.getOptions().size(); i++) {
            Decisions.OptionsBean option = decisions.getOptions().get(i);
            if (option.getQuestion().equals(question)) {
                optionsBean = option;
            }
        }
        return optionsBean;
    }

    /**
     * Inserts bean before the element now at pos and shifts later elements up by one. pos may be 0
     * to size inclusive, and size appends at the end. Example: on [A, B, C], pos 1 gives [A, bean,
     * B, C]. Repeated questions are not checked, and the change stays in memory until saveOptions.
     */
    @Override
    public void addOption(int pos, Decisions.OptionsBean bean) {
        decisions.getOptions().add(pos, bean);
    }

    /**
     * pos is an int, so this calls List.remove(int) and removes by index, not by value. The valid
     * range is 0 to size - 1; anything else throws IndexOutOfBoundsException. If the removed
     * option was the remembered one, getSelectedOptionsBean then falls back to the first option.
     */
    @Override
    public void deleteOption(int pos) {
        decisions.getOptions().remove(pos);
    }

    /**
     * Replaces the option at pos and keeps the list length and every other index unchanged.
     * Example: on [A, B, C], pos 1 gives [A, bean, C]. A pos at or past the end is ignored without
     * any signal, so pos 3 on that list changes nothing. If bean's question differs from the
     * remembered one, the remembered choice no longer points at this slot.
     */
    @Override
    public void modifyOption(int pos, Decisions.OptionsBean bean) {
        if (pos < decisions.getOptions().size()) {
            // Removing first and then inserting at the same index keeps the position. Inserting
            // first would push the old element to pos + 1, and a later remove(pos) would then
            // delete the new bean instead.
            decisions.getOptions().remove(pos);
            decisions.getOptions().add(pos, bean);
        }
    }

    /**
     * Plain index lookup into the in-memory list. A pos outside 0 to size - 1 throws
     * IndexOutOfBoundsException.
     */
    @Override
    public Decisions.OptionsBean getOption(int pos) {
        return decisions.getOptions().get(pos);
    }

    /**
     * Finds an option's index by comparing question text, not object identity, so an edited copy
     * with the same question still maps back to its slot. The first match wins, the reverse of
     * getSelectedOptionsBean, which keeps the last match. Each stored option's question must be
     * non-null because equals is called on it.
     */
    @Override
    public int getOptionsBeanPos(Decisions.OptionsBean bean) {
        for (int j = 0; j < decisions.getOptions().size(); j++) {
            if (decisions.getOptions().get(j).getQuestion().equals(bean.getQuestion())) {
                return j;
            }
        }
        // No match also gives 0, the same value as a match at index 0, so the result alone cannot
        // tell the two apart. Example: for questions [A, B], asking for C returns 0, and so does
        // asking for A.
        return 0;
    }


}
