package com.jallaria.mobile.mas;

/**
 * Sql 문과, 그 결과 컬럼 값에 따라 붙일 문자열을 정하는 composite string을 함께 갖는다.
 */
public class SqlCompositeString {
private String sql = null;
private MasCompositeString compositeString= null;

	public SqlCompositeString(String sql, MasCompositeString compositeString){
		this.sql = sql;
		this.compositeString = compositeString;
	}

	/**
	 * Builds the composite from the column name: column "title" gives "?.title.".
	 */
	public SqlCompositeString(String sql, Column column){
		this.sql = sql;
		compositeString = new MasCompositeString("?." + column.getName() + ".");
	}

	public SqlCompositeString(String sql, String composite){
		this.sql = sql;
		compositeString = new MasCompositeString(composite);
	}

	/**
	 * Both fields are set only in the constructors.
	 */
	public String getSqlString(){
		return sql;
	}

	public MasCompositeString getCompositeString(){
		return compositeString;
	}

}
