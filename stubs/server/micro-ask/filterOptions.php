{
  "byClass": [
    {"id": "10", "name": "语文", "subMenu": [{"id": "101", "name": "作文"}, {"id": "102", "name": "古诗"}]},
    {"id": "20", "name": "数学", "subMenu": [{"id": "201", "name": "应用题"}]}
  ],
  "byAbility": [],
  "sort": [{"id": "answered", "name": "已解答"}, {"id": "new", "name": "最新"}],
  "filter": [{"id": "all", "name": "全部"}, {"id": "mine", "name": "我的"}]
}
