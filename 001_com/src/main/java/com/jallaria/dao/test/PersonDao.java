/*
 * Declares an iBATIS DAO that looks up a Person by int id.
 */
package com.jallaria.dao.test;

import com.ibatis.dao.client.Dao;

public interface PersonDao extends Dao
{
    Person getPerson(int id);
}
