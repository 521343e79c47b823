# page 1 (the root) of the mpage tree; file name: <parent id>-<id>.<title>.<txt|sql>
# lines are "memo: text", "sql: SELECT ...", "memo.list: ...", "next.to: ..."; links to the child pages follow.
memo: Welcome to Utopia-MAS
