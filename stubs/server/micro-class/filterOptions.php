{
  "byClass": [
    {"id": "10", "name": "语文", "subMenu": [{"id": "101", "name": "一年级"}, {"id": "102", "name": "二年级"}, {"id": "103", "name": "三年级"}]},
    {"id": "20", "name": "数学", "subMenu": [{"id": "201", "name": "几何"}]}
  ],
  "byAbility": [{"id": "a1", "name": "阅读"}, {"id": "a2", "name": "表达"}],
  "sort": [{"id": "new", "name": "最新"}, {"id": "hot", "name": "最热"}],
  "filter": [{"id": "all", "name": "全部"}, {"id": "free", "name": "免费"}]
}
