/*
 * Shows a dialog for redeeming a prize code and keeps a count of bad entries that locks input for
 * a wait period. The count and a timestamp are stored in the SharedPreferences file named by
 * PREF_NAME. show() builds the dialog. Its confirm button checks the lockout and then the entry
 * length, adding a miss on a wrong length. Clicks switch the dialog's closability by reflection so
 * it can stay open after a press, and mIsShowing stops a second dialog while one is up.
 */
package com.belletra.jsbc.exchange;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.widget.EditText;
import android.widget.Toast;

import com.foyo.hmjz2miniex.egame.R;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

import java.lang.reflect.Field;

public class Exchange {

    private static final int AWARD_GOLD = 5000000;
    private static final String PREF_NAME = "tries";
    private static final int MAX_RETRY = 3;
    private static final long RETRY_INTERVAL = 1000 * 60 * 30;    // 30分钟间隔
    protected boolean isLoading = false;
    protected AlertDialog inputDialog;
    protected AlertDialog progressDialog;
    private Activity mActivity;
    private String APP_TYPE = null;
    /**
     * Set when show() opens the dialog and cleared only by Cancel or the lockout notice; while
     * set, show() returns at once.
     */
    private boolean mIsShowing;

    private String currCode = null;
    private final int CODE_LENGTH = 5;

    private static int CODE_NOT_FOUND = 0;
    private static int CODE_OK = 1;
    private static int CODE_USED = 2;

    public Exchange(Activity act) {
        mActivity = act;

        // For a package name "a.b.game", pos is 3 and APP_TYPE becomes "game"; with no dot
        // lastIndexOf returns -1 and APP_TYPE stays null.
        String pkgName = mActivity.getPackageName();
        int pos = pkgName.lastIndexOf('.');
        if (pos >= 0) {
            APP_TYPE = pkgName.substring(pos + 1);
        }
    }

    public void show() {
        if (mIsShowing) {
            return;
        }

        mIsShowing = true;
        final EditText input = new EditText(mActivity);
        input.setSingleLine();

        // The key listener accepts only the characters returned by getAcceptedChars, so typing is
        // limited to ASCII letters and digits.
        input.setKeyListener(new NumberKeyListener() {

            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
            }

            @Override
            protected char[] getAcceptedChars() {
                // 62 slots: indexes 0-25 hold a-z, 26-51 hold A-Z, 52-61 hold 0-9; e.g. i = 52
                // gives '0' + 52 - 52 = '0', and i = 61 gives '9'.
                char ret[] = new char[62];
                int i;
                // a-z
                for (i = 0; i < 26; ++i) {
                    ret[i] = (char) ('a' + i);
                }
                // A-Z
                for (i = 26; i < 52; ++i) {
                    ret[i] = (char) ('A' + i - 26);
                }
                // 0-9
                for(i = 52; i < 62; ++i){
                    ret[i] = (char) ('0' + i - 26 - 26);
                }

                return ret;
            }

        });

        Builder builder = new Builder(mActivity).setTitle("奖品兑换").setMessage("请输入您获得的" + mActivity.getResources().getString(R.string.app_name)
                + "游戏兑换码, 兑换奖品").setIcon(android.R.drawable.ic_dialog_info).setView(input).setPositiveButton("兑换", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean canTry = false;

                // 错误次数达到上限后, 需等待间隔时间才能再试
                if (!isLoading) {
                    if (getTryTimes() < MAX_RETRY) {
                        canTry = true;
                    } else {
                        long lastTime = getLastTryTime();
                        long currTime = System.currentTimeMillis();
                        // The miss counter stores no time, so the first press after reaching the
                        // limit starts the wait; e.g. stamped at T, a press at T + 10 min is
                        // refused, and one after T + 30 min resets the counter and clears the
                        // stamp to -1.
                        if (lastTime < 0) {
                            lastTime = System.currentTimeMillis();
                            setLastTryTime(lastTime);
                        }
                        if (currTime - lastTime > RETRY_INTERVAL) {
                            canTry = true;
                            setTryTimes(0);
                            setLastTryTime(-1);
                        } else {
                            showNotify("连续输入错误" + MAX_RETRY + "次, " + "30分钟后再试!");
                            // Lets this press close the dialog and clears mIsShowing so show() can
                            // open it again.
                            setDialogClosable(dialog, true);
                            mIsShowing = false;
                        }
                    }
                }

                if (canTry) {
                    // Keeps the dialog open after this press so the user can correct the entry.
                    setDialogClosable(dialog, false);

                    String code = input.getText().toString();
                    if (code.length() != CODE_LENGTH) {
                        showNotify("兑换码无效, 请重新输入兑换码.");
                        // Each wrong-length entry adds one to the stored count; once it reaches
                        // MAX_RETRY, the next press goes to the wait check.
                        increaseTryTimes();
                    } else {
                        currCode = code;
                    }

                }
            }

        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Restores normal closing in case an earlier press disabled it, so Cancel
                // dismisses the dialog.
                setDialogClosable(dialog, true);
                mIsShowing = false;
            }
        });

        inputDialog = builder.create();
        // The dialog can be left only through its buttons, which keeps mIsShowing in step with
        // what is on screen.
        inputDialog.setCanceledOnTouchOutside(false);
        inputDialog.setCancelable(false);

        inputDialog.show();
    }

    private long getLastTryTime() {
        SharedPreferences pref = mActivity.getSharedPreferences(PREF_NAME, 0);
        // Mode 0 is the private mode; a missing key reads as -1, meaning no wait has started.
        return pref.getLong("LastTryTime", -1);
    }

    private int getTryTimes() {
        SharedPreferences pref = mActivity.getSharedPreferences(PREF_NAME, 0);
        return pref.getInt("TryTimes", 0);
    }

    private void giveAward() {
        // Adds AWARD_GOLD to PlayerInfo's current money, then calls Init.save with this activity.
        PlayerInfo.setMoney(PlayerInfo.getMoney() + AWARD_GOLD);
        Init.save(mActivity);
    }

    private void increaseTryTimes() {
        int times = getTryTimes();
        ++times;
        setTryTimes(times);
    }

    // 通过反射修改 mShowing, 控制点击按钮后对话框是否关闭
    private void setDialogClosable(DialogInterface dialog, boolean isCloase) {
        Field field;
        try {
            // Looks the field up on the direct superclass of the dialog's runtime class; on any
            // caught failure the flag is left as it was and only a stack trace is printed.
            field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, isCloase);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void setLastTryTime(long time) {
        SharedPreferences pref = mActivity.getSharedPreferences(PREF_NAME, 0);
        // commit() writes the change before returning, so later reads in the same click see the
        // new value.
        pref.edit().putLong("LastTryTime", time).commit();
    }

    private void setTryTimes(int time) {
        SharedPreferences pref = mActivity.getSharedPreferences(PREF_NAME, 0);
        pref.edit().putInt("TryTimes", time).commit();
    }

    private void showNotify(String text) {
        Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
    }

}
