{
  "byClass": [{"id": "k1", "name": "自然"}, {"id": "k2", "name": "历史"}],
  "byAbility": [{"id": "u1", "name": "写作"}, {"id": "u2", "name": "演讲"}],
  "sort": [{"id": "read", "name": "最多阅读"}, {"id": "new", "name": "最新"}],
  "filter": [{"id": "all", "name": "全部"}]
}
