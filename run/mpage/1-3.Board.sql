# page 3: the one-step board's articles of one category, newest first: /mas?nid=3&category=<name>
# ("sql:" runs on the server's dbcp pool; <prev.x> is the request parameter x, <sql.x> a column of each row)
memo: Board
sql: SELECT item_id, subject, hit FROM onestepbbs WHERE category = <prev.category> ORDER BY item_id DESC
memo.list: <sql.item_id>. <sql.subject> (<sql.hit>)
