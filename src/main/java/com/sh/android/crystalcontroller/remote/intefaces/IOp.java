package com.sh.android.crystalcontroller.remote.intefaces;

import com.sh.android.crystalcontroller.remote.db.ETDB;

/**
 * 数据库增删改查接口
 * 
 *
 */
public interface IOp {
	/**
	 * 
	 * 类描述:查询方法
	 */
	public void Load(ETDB e);

	/**
	 * 
	 * 类描述:加载数据方法
	 */
	public Object GetItem(int indexRow);

	/**
	 * 
	 * 类描述:获取查询数量
	 */
	public int GetCount();

	/**
	 * 
	 * 类描述: 插入
	 */
	public void Inster(ETDB e);

	/**
	 * 
	 * 类描述:更新
	 */
	public void Update(ETDB e);

	/**
	 * 
	 * 类描述:删除
	 */
	public void Delete(ETDB e);

}
