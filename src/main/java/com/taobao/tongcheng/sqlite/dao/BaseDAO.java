/*
 * Generic ActiveAndroid data access for one model class: save, lookup by Id, and equality-filtered
 * select, count, update and delete. Filter and update maps become SQL text through getClause and
 * setClause, one "column = ?" per key. The map's values are passed as the bound arguments in the
 * same iteration order. Subclasses add model-specific statements and reuse the stored class for
 * their queries.
 */
package com.taobao.tongcheng.sqlite.dao;

import com.activeandroid.Model;
import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 基本的数据库操作
 *
 */
public class BaseDAO<T extends Model> {
    /**
     * Model class that every select, update and delete in this class targets; it is fixed at
     * construction.
     */
    private Class<T> sqlDO;// Model类

    public BaseDAO(Class<T> sqlDO) {
        this.sqlDO = sqlDO;
    }

    /**
     * 新增
     */
    public Long create(T sqlDO) {
        // Same call as update below; both return whatever save() returns, so the two methods are
        // interchangeable.
        return sqlDO.save();
    }

    /**
     * 更新
     */
    public Long update(T sqlDO) {
        return sqlDO.save();
    }

    /**
     * 获取
     */
    public T getById(Long id) {
        From query = new Select().from(sqlDO);
        query.where("Id = ?", id);
        return query.executeSingle();
    }

    /**
     * 根据某些属性值(注意使用=)查询列表
     */
    public List<T> queryByParam(Map<String, Object> params) {
        From query = new Select().from(sqlDO);
        // Keys become the WHERE text and values the arguments. Both walk the same unmodified map,
        // so placeholder i receives the value of key i. Keys are pasted into SQL as they are, so
        // they must be column names.
        query.where(getClause(params), params.values().toArray());

        return query.execute();
    }

    /**
     * 根据某些属性值(注意使用=)查询(根据条件只返回一条数据)
     */
    public T queryOneByParam(Map<String, Object> params) {
        From query = new Select().from(sqlDO);
        query.where(getClause(params), params.values().toArray());

        return query.executeSingle();
    }

    /**
     * 根据主键删除
     */
    public void deleteItem(Long id) {
        From delete = new Delete().from(sqlDO);
        delete.where("Id = ?", id);
        delete.execute();
    }

    /**
     * 根据条件更新
     */
    public void updateByParam(Map<String, Object> params, Map<String, Object> oldParams) {
        // SET placeholders come before WHERE placeholders in the statement, so the params values
        // fill the SET part and the oldParams values fill the WHERE part.
        new Update(sqlDO).set(setClause(params), params.values().toArray())
                .where(getClause(oldParams), oldParams.values().toArray()).execute();
    }

    /**
     * 根据条件计算总数
     */
    public int countByParam(Map<String, Object> params) {
        From selectQuery = new Select().from(sqlDO);
        selectQuery.where(getClause(params), params.values().toArray());

        return selectQuery.count();
    }

    /**
     * 根据主键更新
     */
    public void updateById(Long id, Map<String, Object> params) {
        new Update(sqlDO).set(setClause(params), params.values().toArray())
                .where("Id = ?", id).execute();
    }

    /**
     * 构造查询条件
     */
    protected String getClause(Map<String, Object> params) {
        Set<String> setKeys = params.keySet();

        StringBuilder sb = new StringBuilder();
        // AND 构造
        for (String key : setKeys) {
            if (sb.length() > 0) {
                sb.append(" AND ");
            }

            // Example: keys shopId and type give "shopId = ? AND type = ?"; an empty map gives an
            // empty string.
            sb.append(key).append(" = ?");
        }

        return sb.toString();
    }

    /**
     * 更新语句构造
     */
    protected String setClause(Map<String, Object> params) {
        Set<String> setKeys = params.keySet();

        StringBuilder sb = new StringBuilder();
        for (String key : setKeys) {
            if (sb.length() > 0) {
                sb.append(", ");
            }

            sb.append(key).append(" = ?");
        }

        return sb.toString();
    }
}
