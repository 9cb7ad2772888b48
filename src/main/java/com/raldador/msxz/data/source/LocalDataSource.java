/*
 * Declares the local store that the repository calls: a stored user name and password, plus the
 * list of decision options with its selected entry, read and edited by position.
 */
package com.raldador.msxz.data.source;

import com.raldador.msxz.entity.Decisions;

import java.util.List;

/**
 * 本地数据源：选项与用户信息
 */
public interface LocalDataSource {
    void saveUserName(String userName);

    void savePassword(String password);

    String getUserName();

    String getPassword();

    List<Decisions.OptionsBean> getOptions();

    void saveOptions();

    void rememberSelectedOption(int pos);

    Decisions.OptionsBean getSelectedOptionsBean();

    void addOption(int pos, Decisions.OptionsBean bean);

    void deleteOption(int pos);

    void modifyOption(int pos, Decisions.OptionsBean bean);

    Decisions.OptionsBean getOption(int pos);

    int getOptionsBeanPos(Decisions.OptionsBean bean);
}
